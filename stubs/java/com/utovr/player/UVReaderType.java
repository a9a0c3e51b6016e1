// Stand-in for the UtoVR player SDK's render modes.
package com.utovr.player;

public enum UVReaderType {
	UVREADER_TYPE_NORMAL, UVREADER_TYPE_DUALSCREEN
}

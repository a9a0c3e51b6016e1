// Stand-in for the Baidu location SDK's request options.
package com.baidu.location;

public class LocationClientOption {
}

/*
 * Declares no members, so it carries no data.
 */
package com.zenmeza.dzdy.bean;

public class Pics {
}

/*
 * A colour that can only be red or green, with no other data.
 */
package com.belrorio.getaround.model;

public enum LightColor {RED, GREEN}

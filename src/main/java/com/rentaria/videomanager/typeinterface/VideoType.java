/*
 * String codes for three video types.
 */
package com.rentaria.videomanager.typeinterface;

public interface VideoType {
    String TYPE_STSJ = "type_stsj";
    String TYPE_START = "type_start";
    String TYPE_APP = "type_app";
}

/*
 * Empty marker event; AddFamilyNoRegistActivityMvp posts one on RxBus after adding a relative.
 */
package com.obsavan.ui.connection_family_mvp.entity;

public class ConnectFamilyEvent {

    public ConnectFamilyEvent(){

    }
}

/*
 * Contact details, app key and device sent when requesting a demo.
 */
package com.brivivel.android.app.model.requestademo;

public class RequestADemoRequest {

    public String name;

    public String email;

    public String phone;

    public String appKey;

    public String device;

}

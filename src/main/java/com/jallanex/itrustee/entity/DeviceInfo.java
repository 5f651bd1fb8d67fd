/*
 * Mutable holder for a device's model, version, name, type and token; only name and type have
 * getters, and type has no setter here.
 */
package com.jallanex.itrustee.entity;

public class DeviceInfo {
    protected String model;     // device model
    protected String version;   // version of device
    protected String name;      // name of the device
    protected int type;
    private String token;

    public String getName(){
        return name;
    }

    public int getType(){
        return type;
    }

    public void setModel(String model){
        this.model = model;
    }

    public void setVersion(String version){
        this.version = version;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setToken(String token){
        this.token = token;
    }
 }

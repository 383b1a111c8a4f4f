/*
 * Serializable bean that carries one error report: the user's phone, a wash room id, int flags for
 * address, phone, map and business problems, a corrected address, an x/y position and the
 * submitting user id. It has no logic of its own; callers fill it through the setters, and each
 * getter returns the last value set, or the field default (null, 0 or 0.0) if none was set.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

public class ReportErrorsRequest implements Serializable {

    /**
     * Fixed stream id; Java serialization rejects a stream written by a class whose declared value
     * differs.
     */
    private static final long serialVersionUID = 8461289225273315186L;

    public String getUserPhone()
    {
        return userPhone;
    }

    public void setUserPhone( String userPhone )
    {
        this.userPhone = userPhone;
    }

    public int getWashRoomId()
    {
        return washRoomId;
    }

    public void setWashRoomId( int washRoomId )
    {
        this.washRoomId = washRoomId;
    }

    public int getIsAddressError()
    {
        return IsAddressError;
    }

    public void setIsAddressError( int isAddressError )
    {
        // The field and the parameter differ only in the case of the first letter, so this plain
        // assignment targets the field without needing a this prefix.
        IsAddressError = isAddressError;
    }

    public String getAddress()
    {
        return Address;
    }

    public void setAddress( String address )
    {
        Address = address;
    }

    public int getIsPhoneError()
    {
        return IsPhoneError;
    }

    public void setIsPhoneError( int isPhoneError )
    {
        IsPhoneError = isPhoneError;
    }

    public int getIsMapError()
    {
        return IsMapError;
    }

    public void setIsMapError( int isMapError )
    {
        IsMapError = isMapError;
    }

    public double getPosition_X()
    {
        return Position_X;
    }

    public void setPosition_X( double position_X )
    {
        Position_X = position_X;
    }

    public double getPosition_y()
    {
        return Position_y;
    }

    public void setPosition_y( double position_y )
    {
        Position_y = position_y;
    }

    public int getIsBusinessClose()
    {
        return IsBusinessClose;
    }

    public void setIsBusinessClose( int isBusinessClose )
    {
        IsBusinessClose = isBusinessClose;
    }

    public int getIsBusinessSame()
    {
        return IsBusinessSame;
    }

    public void setIsBusinessSame( int isBusinessSame )
    {
        IsBusinessSame = isBusinessSame;
    }

    public int getSubmitUserId()
    {
        return SubmitUserId;
    }

    public void setSubmitUserId( int submitUserId )
    {
        SubmitUserId = submitUserId;
    }

    private String userPhone;

    private int washRoomId;

    /**
     * Flags are plain ints, not booleans; no range check is applied here, so any int that is set
     * comes back unchanged.
     */
    private int IsAddressError;

    private String Address;

    private int IsPhoneError;
    private int IsMapError;

    /**
     * Position_X and Position_y are stored as given; this class applies no bounds or coordinate
     * validation.
     */
    private double Position_X;

    private double Position_y;

    private int IsBusinessClose;

    private int IsBusinessSame;

    private int SubmitUserId;
}

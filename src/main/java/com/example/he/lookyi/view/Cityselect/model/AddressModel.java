/*
 * Envelope for a server reply: status, server time and message, with the address data in Result.
 */
package com.example.he.lookyi.view.Cityselect.model;

import java.io.Serializable;

public class AddressModel implements Serializable {
	public int Status;
	public String ServerTime;
	public String Msg;
	public AddressDtailsEntity Result;
}

/*
 * Plain holder for a mobile change request with its codes, endpoints, status and message.
 */
package com.daldano.topup.Enitities;

public class Mobility {
    public int id;
    public String mobile;
    public String newmobile;
    public String simCode;
    public String verfiyCode;
    public String source;
    public String dest;
    public int status;
    public String msg;
}

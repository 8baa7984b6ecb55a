/*
 * Holds the server base URLs, one endpoint URL per API call, and an int type code for each call
 * that Parse uses. Parse picks the URL from the type code and sends the same code back as
 * Message.what, so handlers can tell the replies apart.
 */
package com.belredor.hdactress.services;

public class Constants {

    public static final String Success = "Success";
    public static final String Failure = "Failure";
    public static final String Status = "Status";
    public static final String WebUrl = "https://wallpapers.example/services/v4/";
    public static final String Host = "http://wallpapers.example/";
    public static final String ImageUrl = "http://wallpapers.example/";
    /**
     * Endpoint URLs are built from WebUrl, so changing the base moves every call at once.
     */
    public static final String Regi_Api = WebUrl + "Register";
    /**
     * The type codes run from 101 to 109 and must stay distinct, since Parse checks each one with
     * an independent if.
     */
    public static final int Regi_type = 101;
    public static final String UpdateGcm_Api = WebUrl + "UpdateGcm";
    public static final int UpdateGcm_type = 102;
    /**
     * This endpoint has no type code, so Parse cannot send to it.
     */
    public static final String GetContact_Api = WebUrl + "GetContact.php";
    public static final String GetRecent_Api = WebUrl + "GetRecent";
    public static final int GetRecent_type = 103;
    public static final String GetTop_Api = WebUrl + "GetTop";
    public static final int GetTop_type = 104;
    public static final String GetCategory_Api = WebUrl + "GetCategory";
    public static final int GetCategory_type = 105;
    public static final String GetSubCategory_Api = WebUrl + "GetSubCategory";
    public static final int GetSubCategory_type = 106;
    public static final String ImageAction_Api = WebUrl + "ImageAction";
    public static final int ImageAction_type = 107;
    public static final String GetFavorite_Api = WebUrl + "GetFavorite";
    public static final int GetFavorite_type = 108;
    public static final String SendMail_Api = WebUrl + "mail/SendMail.php";
    public static final int SendMail_type = 109;

    /**
     * The AdMob ad unit id used by the app.
     */
    public static final String adsUnit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

}

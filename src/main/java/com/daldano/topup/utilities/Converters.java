package com.daldano.topup.utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class Used to hold Converting Methods
 * Provides a mechanism that converts Strings to proper Data Types
 * To avoid NullPointer Exception
 */
public class Converters {
    private static final String TAG = "Converters";

    /**
     * Converts the JSON To int
     * @param j JSONObject
     * @param entityName  Entity to Convert to int
     * @return int value of the required JSON Item
     */
    public static int jsonToInt(JSONObject j, String entityName) {
        // Returns 0 when j is null, when the key is missing, or when the value is JSON null or not
        // numeric. JSONException is caught and logged, never thrown.
        int result = 0 ;
        if(j != null) {
            try {
                if (j.get(entityName) != null && j.get(entityName).toString() != "null") {
                    result = j.getInt(entityName);
                }
            } catch (JSONException e) {
                Logger.LogException(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Converts the JSON To double
     * @param j JSONObject
     * @param entityName Entity to Convert to double
     * @return double value of the required JSON Item
     */
    public static double jsonToDouble(JSONObject j, String entityName) {
        // Same fallbacks as jsonToInt: a null object, a missing key or a non-numeric value yields
        // 0.0.
        double result = 0 ;
        if(j != null) {
            try {
                if (j.get(entityName) != null && j.get(entityName).toString() != "null") {
                    result = j.getDouble(entityName);
                }
            } catch (JSONException e) {
                Logger.LogException(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * Converts the JSON To float along with handling of NullPointerException
     * @param j JSONObject
     * @param entityName Entity to Convert to float
     * @return float value of the required JSON Item
     */
    public static float jsonToFloat(JSONObject j, String entityName) {
        float result = 0 ;
        if(j != null) {
            try {
                if (j.get(entityName) != null && j.get(entityName).toString() != "null") {
                    // The value is read as a double and then narrowed to float, so precision
                    // beyond about 7 significant digits is lost. For example, 123456789.0 becomes
                    // 123456792.
                    result = (float) j.getDouble(entityName);
                }
            } catch (JSONException e) {
                Logger.LogException(TAG, e.getMessage());
            }
        }
        return result;
    }
}

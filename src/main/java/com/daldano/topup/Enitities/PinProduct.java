/*
 * Plain holder for a PIN product: title, amounts, texts, image and key.
 */
package com.daldano.topup.Enitities;

public class PinProduct {
    public int id;
    public String title;
    public int amount;
    public String description;
    public String instruction;

    public float realAmount;
    public String imageUrl;
    public String apiKey;
}

/*
 * Holds three integer fluency scores, mapped by Gson from same-named JSON keys.
 */
package com.syrorio.raz.entity;

import com.google.gson.annotations.SerializedName;

public class Fluency {
    @SerializedName("overall")
    public int overall;

    @SerializedName("pause")
    public int pause;

    @SerializedName("speed")
    public int speed;
}

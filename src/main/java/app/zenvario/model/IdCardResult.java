/*
 * Gson maps the JSON keys name, idcard and code onto these public fields.
 */
package app.zenvario.model;

import com.google.gson.annotations.SerializedName;

public class IdCardResult {

  @SerializedName("name")
  public String name;

  @SerializedName("idcard")
  public String idCard;

  @SerializedName("code")
  public String code;
}

/*
 * Parcelable notice record that crosses intents, for example the "announces" list extra. The
 * Parcel constructor and writeToParcel must handle the fields in the same order: type, id, then
 * the fourteen strings. Adding or moving a field on only one side shifts every later value.
 */
package com.ss.union.login.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Announce implements Parcelable {

  /**
   * Numeric codes for the notice kinds; Announce stores only the code, in type.
   */
  public enum AnnounceType {
    ANNOUNCE(1),
    UPDATE_VERSION(2),
    USER_AGGREMENT(3);

    public final int value;

    AnnounceType(int value) {
      this.value = value;
    }
  }

  /**
   * Holds an AnnounceType value (1, 2 or 3) as a plain int, so it parcels with writeInt; nothing
   * here checks the range.
   */
  public int type;
  public long id;
  public String eventLabel;
  public String title;
  public String pageUrl;
  public String buttonText;
  public String agreementText;
  public String downloadUrl;
  public String fileName;
  public String downloadUri;
  public String downloadExtra;
  public String image;
  public String content;
  public String imageLink;
  public String imageLastLink;
  public String contentLastLink;

  /**
   * Leaves every field at its default (0 or null); callers fill the public fields directly.
   */
  public Announce() {
  }

  protected Announce(Parcel in) {
    type = in.readInt();
    id = in.readLong();
    eventLabel = in.readString();
    title = in.readString();
    pageUrl = in.readString();
    buttonText = in.readString();
    agreementText = in.readString();
    downloadUrl = in.readString();
    fileName = in.readString();
    downloadUri = in.readString();
    downloadExtra = in.readString();
    image = in.readString();
    content = in.readString();
    imageLink = in.readString();
    imageLastLink = in.readString();
    contentLastLink = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeLong(id);
    dest.writeString(eventLabel);
    dest.writeString(title);
    dest.writeString(pageUrl);
    dest.writeString(buttonText);
    dest.writeString(agreementText);
    dest.writeString(downloadUrl);
    dest.writeString(fileName);
    dest.writeString(downloadUri);
    dest.writeString(downloadExtra);
    dest.writeString(image);
    dest.writeString(content);
    dest.writeString(imageLink);
    dest.writeString(imageLastLink);
    dest.writeString(contentLastLink);
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Looked up by the Parcelable mechanism under this exact name to rebuild instances, for example
   * from getParcelableArrayListExtra.
   */
  public static final Creator<Announce> CREATOR = new Creator<Announce>() {
    @Override
    public Announce createFromParcel(Parcel in) {
      return new Announce(in);
    }

    @Override
    public Announce[] newArray(int size) {
      return new Announce[size];
    }
  };
}

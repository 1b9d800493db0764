/*
 * Holds media metadata in final fields and writes itself to a Parcel as a platform
 * MediaDescription built from those fields. The description is built on the first writeToParcel
 * and kept in mediaDescription, so later writes reuse the same object. If mediaDescription is
 * assigned before the first write, that object is written instead of the fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaItem implements Parcelable {
    public static final Parcelable.Creator<MediaItem> CREATOR = new MediaItemCreator(23);

    public MediaItem(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description, Bitmap iconBitmap, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconBitmap = iconBitmap;
        this.iconUri = iconUri;
        this.extras = extras;
        this.mediaUri = mediaUri;
    }


    public final String mediaId;
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence description;
    public final Bitmap iconBitmap;
    public final Uri iconUri;
    public final Bundle extras;
    public final Uri mediaUri;

    /**
     * Null until the first write or until something assigns it from outside.
     */
    public MediaDescription mediaDescription;

    @Override
    public final int describeContents() {
        // 0 reports no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public final String toString() {
        // Null parts print as "null", so a title alone gives "Song, null, null".
        return ((Object) title) + ", " + ((Object) subtitle) + ", " + ((Object) description);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        if (mediaDescription == null) {
            MediaDescription.Builder bld = new MediaDescription.Builder();
            bld.setMediaId(this.mediaId);
            bld.setTitle(this.title);
            bld.setSubtitle(this.subtitle);
            bld.setDescription(this.description);
            bld.setIconBitmap(this.iconBitmap);
            bld.setIconUri(this.iconUri);
            bld.setExtras(this.extras);
            bld.setMediaUri(this.mediaUri);
            this.mediaDescription = bld.build();
        }
        this.mediaDescription.writeToParcel(dest, flags);
    }

}

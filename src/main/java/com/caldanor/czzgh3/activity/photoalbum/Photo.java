/*
 * Describes one image found by the album or passed between screens as a Parcelable. It holds a
 * media-store id, a display name, a file path and a content Uri that can be derived from the id or
 * the path. Two photos are equal by their file path whenever either one has a path, and otherwise
 * by their Uri, and hashCode follows the same rule. PhotoAdapter's checked-list lookups rely on
 * this equality.
 */
package com.caldanor.czzgh3.activity.photoalbum;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 照片文件的对象，包含了照片文件的全部信息
 * 
 */
public class Photo implements Parcelable {
	public String id;
	public String name;
	public String imagePath;
	public Uri imageUri;

	public Photo() {
	}

	public Photo(String id, String name, String imagePath) {
		this(id, name, imagePath, null);
	}

	public Photo(String id, String name, String imagePath, Uri imageUri) {
		this.id = id;
		this.name = name;
		this.imagePath = imagePath;
		// 优先使用传入的Uri,其次由id生成,最后由文件路径生成
		if (imageUri != null) {
			this.imageUri = imageUri;
		} else if (!TextUtils.isEmpty(this.id)) {
			this.imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.id);
		} else if (!TextUtils.isEmpty(this.imagePath)) {
			this.imageUri = Uri.parse("file://" + this.imagePath);
		}
	}

	/**
	 * Fills a missing Uri lazily with the same order the constructor uses, id first and then path.
	 * This covers objects made with the empty constructor or read from a Parcel.
	 */
	public Uri getImageUri() {
		if (imageUri == null) {
			if (!TextUtils.isEmpty(this.id)) {
				this.imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.id);
			} else if (!TextUtils.isEmpty(this.imagePath)) {
				this.imageUri = Uri.parse("file://" + imagePath);
			}
		}
		return imageUri;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Photo photo = (Photo) o;
		// If only one side has a path, TextUtils.equals returns false, so a photo with a path
		// never equals one without a path.
		if (imagePath != null || photo.imagePath != null) {
			return TextUtils.equals(imagePath, photo.imagePath);
		}
		// With no paths on either side, the Uris are compared. getImageUri may fill in and store a
		// missing Uri as a side effect.
		Uri uri = getImageUri();
		Uri otherUri = photo.getImageUri();
		return uri == null ? otherUri == null : uri.equals(otherUri);
	}

	@Override
	public int hashCode() {
		// Matches equals: the path decides whenever one is present, and otherwise the Uri does,
		// with 0 when both are absent.
		if (imagePath != null) {
			return imagePath.hashCode();
		}
		Uri uri = getImageUri();
		return uri == null ? 0 : uri.hashCode();
	}

	/**
	 * Fields must be read in the order writeToParcel writes them: id, name, imagePath, then the
	 * Uri. Unlike the constructors, this does not derive a Uri.
	 */
	public Photo(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.imagePath = in.readString();
		this.imageUri = in.readParcelable(Uri.class.getClassLoader());
	}

	public static final Creator<Photo> CREATOR = new Creator<Photo>() {
		public Photo createFromParcel(Parcel in) {
			return new Photo(in);
		}

		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.id);
		out.writeString(this.name);
		out.writeString(this.imagePath);
		out.writeParcelable(imageUri, flags);
	}
}

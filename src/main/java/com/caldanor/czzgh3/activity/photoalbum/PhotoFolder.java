/*
 * Holds one image folder of the album: its id, display name, image count and the id and path of a
 * cover image, with equality and hash based only on the folder id, so two entries with the same id
 * but different counts are equal.
 */
package com.caldanor.czzgh3.activity.photoalbum;

/**
 * 相册文件夹的对象，在其中记录图片文件夹的各种元素
 * 
 */
class PhotoFolder {
	public String id;
	public String name;
	public int count;
	public String imageId;
	public String imagePath;

	public PhotoFolder() {
	}

	public PhotoFolder(String id, String folder, int count, String imageId, String imagePath) {
		this.id = id;
		this.name = folder;
		this.count = count;
		this.imageId = imageId;
		this.imagePath = imagePath;
	}

	@Override
	public String toString() {
		return "PhotoFolder [folderId=" + id + ", folder=" + name + ", count=" + count + ", imageId=" + imageId + ", imagePath=" + imagePath + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PhotoFolder other = (PhotoFolder) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

}

/*
 * Holds eight image URL strings for one portrait under several size names. Each is null until its
 * setter runs, and a toString method prints all eight.
 */
package cn.edu.pellazo.lcell.entity;

public class Portrait {

	private String smUrl;
	private String photoLarge;
	private String mediumUrl;
	private String sendUrl;
	private String maxUrl;
	private String photoSmall;
	private String photoMedium;
	private String photo;

	public String getSmUrl() {
		return smUrl;
	}

	public void setSmUrl(String smUrl) {
		this.smUrl = smUrl;
	}

	public String getPhotoLarge() {
		return photoLarge;
	}

	public void setPhotoLarge(String photoLarge) {
		this.photoLarge = photoLarge;
	}

	public String getMediumUrl() {
		return mediumUrl;
	}

	public void setMediumUrl(String mediumUrl) {
		this.mediumUrl = mediumUrl;
	}

	public String getSendUrl() {
		return sendUrl;
	}

	public void setSendUrl(String sendUrl) {
		this.sendUrl = sendUrl;
	}

	public String getMaxUrl() {
		return maxUrl;
	}

	public void setMaxUrl(String maxUrl) {
		this.maxUrl = maxUrl;
	}

	public String getPhotoSmall() {
		return photoSmall;
	}

	public void setPhotoSmall(String photoSmall) {
		this.photoSmall = photoSmall;
	}

	public String getPhotoMedium() {
		return photoMedium;
	}

	public void setPhotoMedium(String photoMedium) {
		this.photoMedium = photoMedium;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Wraps each value in single quotes and prints null as 'null'. With only photo set to a.png,
	 * the output shows photo='a.png' and the other seven fields as 'null', in declaration order.
	 */
	@Override
	public String toString() {
		return "Portrait{" +
				"smUrl='" + smUrl + '\'' +
				", photoLarge='" + photoLarge + '\'' +
				", mediumUrl='" + mediumUrl + '\'' +
				", sendUrl='" + sendUrl + '\'' +
				", maxUrl='" + maxUrl + '\'' +
				", photoSmall='" + photoSmall + '\'' +
				", photoMedium='" + photoMedium + '\'' +
				", photo='" + photo + '\'' +
				'}';
	}
}

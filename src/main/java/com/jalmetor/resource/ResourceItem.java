package com.jalmetor.resource;

/**
 * One entry of the resource list.
 */
public class ResourceItem {
	private String url;
	private String title;
	private ResourceFormat.ResExt resExt;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ResourceFormat.ResExt getResExt() {
		return resExt;
	}

	public void setResExt(ResourceFormat.ResExt resExt) {
		this.resExt = resExt;
	}
}

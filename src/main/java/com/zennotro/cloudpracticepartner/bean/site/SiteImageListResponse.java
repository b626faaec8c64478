/*
 * Response carrying the images of a site as a list of Image objects, stored and returned by
 * reference without copying.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.common.Image;

import java.util.List;

/**
 * 获取场地图片列表返回结果
 */
public class SiteImageListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private List<Image> siteImageList;

	public List<Image> getSiteImageList() {
		return siteImageList;
	}

	public void setSiteImageList(List<Image> siteImageList) {
		this.siteImageList = siteImageList;
	}

}

/*
 * Request message for uploading a resource: the user id, the content as a string and a file
 * extension. All three are held as plain fields with no encoding or checks.
 */
package com.zennotro.cloudpracticepartner.bean.resource;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UploadResourceRequest extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;

    private String userId;

    /**
     * A String, so any binary content has to be put into text form by the caller before it is set
     * here.
     */
    private String resourceContent;
    private String extension;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 
     * 获得资源内容
     *
     * @return
     */
    public String getResourceContent() {
        return resourceContent;
    }

    /**
     * 
     * 设置资源内容
     *
     * @param resourceContent
     */
    public void setResourceContent(String resourceContent) {
        this.resourceContent = resourceContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

/*
 * Serializable holder for a list of carousel photos; unlike the message classes here, it
 * implements Serializable directly instead of extending AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.showpicture;

import java.io.Serializable;
import java.util.List;

public class CarouselPhotoResponse implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private List<CarouselPhoto> carouselPhotos;

    public List<CarouselPhoto> getCarouselPhotos() {
        return carouselPhotos;
    }

    public void setCarouselPhotos(List<CarouselPhoto> carouselPhotos) {
        this.carouselPhotos = carouselPhotos;
    }

}

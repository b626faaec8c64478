/*
 * Response message for a coach application that returns a list of CoachIdentity, kept as passed in
 * and null until set.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;

import java.util.List;

public class ApplyCoachResponse extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;
    
    private List<CoachIdentity> coachIdentitys;

    public List<CoachIdentity> getCoachIdentitys() {
        return coachIdentitys;
    }

    public void setCoachIdentitys(List<CoachIdentity> coachIdentitys) {
        this.coachIdentitys = coachIdentitys;
    }

}

/*
 * Checks that an offer Jackson parsed with its flag fields null survives being written to and read
 * back from a Parcel, the path an offer takes through an intent.
 */
package com.quaratix.android.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobOfferParcelTest {

    @Test
    public void anOfferWithNullFlagsFromTheServerIsHandedOnInAnIntent() throws Exception {
        JobOffer offer = new ObjectMapper().readValue("{\"id\":7,\"is_profile_complete\":null,\"apply_by_video\":null,"
                + "\"first_launch_video_for_this_user\":null}", JobOffer.class);
        Parcel parcel = Parcel.obtain();
        offer.writeToParcel(parcel, 0);
        // Rewinds, so that the creator reads from the start.
        parcel.setDataPosition(0);

        JobOffer copy = JobOffer.CREATOR.createFromParcel(parcel);
        assertEquals(7, copy.getId());
        // A null flag reads back as 0.
        assertEquals(Integer.valueOf(0), copy.getIsProfileComplete());
    }
}

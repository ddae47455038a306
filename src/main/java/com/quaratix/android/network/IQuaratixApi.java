/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, which Retrofit implements at
 * runtime. Each method returns a Call that sends nothing until it is executed or enqueued, and a
 * Call can run only once. Typed results are built by the Retrofit instance's converter, while
 * ResponseBody results stay raw for the caller to read and close. Most GET and DELETE calls carry
 * the access-token query, while most POST and PUT calls send a body object and declare no token
 * query. Paths with a leading slash resolve against the host root; the others resolve against the
 * base URL.
 */
package com.quaratix.android.network;

import com.quaratix.android.model.Hashtag;
import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.NotificationModel;
import com.quaratix.android.model.Profile;
import com.quaratix.android.model.UnreadNotificationCount;
import com.quaratix.android.model.VideoResponse;
import com.quaratix.android.model.request.ApplyByVideoModel;
import com.quaratix.android.model.request.CheckVersion;
import com.quaratix.android.model.request.CheckVersionResponse;
import com.quaratix.android.model.request.DevicePushToken;
import com.quaratix.android.model.request.JobApplication;
import com.quaratix.android.model.request.JobSuggestionsHolder;
import com.quaratix.android.model.request.PutSuggestionHolder;
import com.quaratix.android.model.request.SignUpUserRequest;
import com.quaratix.android.model.request.Token;
import com.quaratix.android.model.request.User;
import com.quaratix.android.model.request.profile.ContentRequest;
import com.quaratix.android.model.request.profile.ProfileBioRequest;
import com.quaratix.android.model.request.profile.ProfileContactsRequest;
import com.quaratix.android.model.request.profile.ProfileRecommendationRequest;
import com.quaratix.android.model.request.profile.SocialNetworkRequest;
import com.quaratix.android.model.request.profile.UpdateRecommendationRequest;
import com.quaratix.android.model.request.profile.addProfileSkillRequest;
import com.quaratix.android.model.response.AuthToken;
import com.quaratix.android.model.response.Location;
import com.quaratix.android.model.response.PlaceSuggestion;
import com.quaratix.android.model.response.RecommendationReminderResponse;
import com.quaratix.android.model.response.ResetPassword;
import com.quaratix.android.model.response.SignUpUserResponse;
import com.quaratix.android.model.response.SuggestionHolder;
import com.quaratix.android.model.response.UserProfileDataRequest;
import com.quaratix.android.model.response.profile.ShareLink;

import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IQuaratixApi {
    /**
     * Posts the DevicePushToken body and returns the response unconverted, so the caller must read
     * or close the ResponseBody itself.
     */
    @POST("devices")
    Call<ResponseBody> registerDevicePushToken(@Body DevicePushToken pushToken);

    /**
     * Signup and login declare no access-token query; everything they send comes from the
     * serialized body object.
     */
    @POST("users/signup")
    Call<SignUpUserResponse> registerUser(@Body SignUpUserRequest signUpUserRequest);

    @POST("session/login")
    Call<AuthToken> loginUser(@Body User user);

    @POST("version")
    Call<CheckVersionResponse> checkCurrentVersion(@Body CheckVersion checkVersion);

    /**
     * Retrofit leaves out any null query argument, so passing null for userPlaceId sends only
     * access-token, order and order_by. sortJobsOffers uses the same path without the placeid
     * parameter.
     */
    @GET("joboffers")
    Call<ArrayList<JobOffer>> getAllJobs(@Query("access-token") String accessToken, @Query("order") String order,
                                         @Query("order_by") String orderBy, @Query("placeid") String userPlaceId);

    /**
     * The id is URL-encoded into the path segment, and a null inviteToken is left out of the
     * query.
     */
    @GET("joboffers/{id}")
    Call<JobOffer> getJobById(@Path("id") String id, @Query("access-token") String accessToken, @Query("inviteToken") String inviteToken);

    /**
     * Both ids fill path segments, and the same JobApplication type is used for the request body
     * and the parsed reply.
     */
    @POST("jobapplications/user/{user_id}/joboffer/{job_offer_id}")
    Call<JobApplication> applyToJob(@Path("user_id") String userId, @Path("job_offer_id") String jobOfferId, @Body JobApplication jobApplication);

    @POST("session/logout")
    Call<ResponseBody> logoutUser(@Body Token token);

    @GET("users/shareprofilelink")
    Call<ShareLink> getShareProfileLink(@Query("access-token") String accessToken);

    /**
     * This path begins with a slash, so any path prefix in the base URL is dropped here, while
     * relative paths such as users/bio keep it.
     */
    @GET("/users/{id}/profile")
    Call<UserProfileDataRequest> getProfile(@Path("id") String id, @Query("access-token") String accessToken);

    /**
     * Sends the whole Profile as a PUT body; no access-token query is declared, so the request
     * depends on what the body serializes.
     */
    @PUT("/users/{id}/profile")
    Call<Profile> updateProfile(@Path("id") String id, @Body Profile profile);

    @GET("/hashtags/explore")
    Call<ArrayList<Hashtag>> getHashtagsExplore(@Query("access-token") String accessToken);

    /**
     * This hits the same path as getJobsByHashtag but adds order and order_by; null values among
     * these are left out of the query.
     */
    @GET("joboffers/by-hashtag/{hashtag_id}")
    Call<ArrayList<JobOffer>> getSortJobsByHashtag(@Path("hashtag_id") String hashtagId, @Query("access-token") String accessToken,
                                                   @Query("order") String order, @Query("order_by") String orderBy, @Query("placeid") String userPlaceId);

    @POST("users/bio")
    Call<UserProfileDataRequest> postUserBio(@Body ProfileBioRequest profileBioRequest);

    @POST("users/contactprefs")
    Call<UserProfileDataRequest> postUserContacts(@Body ProfileContactsRequest profileContactsRequest);

    /**
     * Company search results are parsed into Hashtag objects, not into a separate company type.
     */
    @GET("/companies")
    Call<ArrayList<Hashtag>> searchCompanies(@Query("access-token") String accessToken, @Query("search") String searchKeyword, @Query("placeid") String userPlaceId);

    @POST("users/skill")
    Call<UserProfileDataRequest> postAddSkill(@Body addProfileSkillRequest addProfileSkillRequest);

    /**
     * The id is a primitive int, so it is always present in the query; passing 0 sends id=0.
     */
    @DELETE("users/skill")
    Call<UserProfileDataRequest> deleteSkill(@Query("id") int id, @Query("access-token") String accessToken);

    @POST("users/recommendations")
    Call<UserProfileDataRequest> postRecommendation(@Body ProfileRecommendationRequest profileRecommendationRequest);

    @POST("users/social")
    Call<UserProfileDataRequest> postSocialNetwork(@Body SocialNetworkRequest socialNetworkRequest);

    /**
     * The social network to remove is chosen by the type query, which takes the shareableName
     * argument.
     */
    @DELETE("users/social")
    Call<UserProfileDataRequest> deleteSocialNetwork(@Query("access-token") String accessToken, @Query("type") String shareableName);

    /**
     * A RequestBody is sent as-is without the converter, so the caller sets its content type and
     * builds any multipart layout.
     */
    @POST("upload/user/picture")
    Call<UserProfileDataRequest> uploadPhoto(@Body RequestBody avatar);

    @GET("/hashtags")
    Call<ArrayList<Hashtag>> getAllHashtags(@Query("access-token") String accessToken);

    @GET("/hashtags/just-with-offers")
    Call<ArrayList<Hashtag>> searchHashtags(@Query("access-token") String accessToken, @Query("search") String searchValue, @Query("placeid") String searchLocationId);

    @GET("locations")
    Call<ArrayList<Location>> getLocations(@Query("access-token") String accessToken);

    /**
     * Latitude and longitude are boxed Doubles so that null can leave them out. searchResidence
     * uses the same path with only the token and city.
     */
    @GET("places/suggestions")
    Call<ArrayList<PlaceSuggestion>> searchLocation(@Query("access-token") String accessToken, @Query("city") String locValue, @Query("latitude") Double latitude, @Query("longitude") Double longitude);

    @GET("places/suggestions")
    Call<ArrayList<PlaceSuggestion>> searchResidence(@Query("access-token") String accessToken, @Query("city") String locValue);

    /**
     * The only call here with no parameters at all: no token, path value or body.
     */
    @GET("users/reset-password-url")
    Call<ResetPassword> getResetPasswordLink();

    @GET("notifications/user/{user_id}")
    Call<ArrayList<NotificationModel>> getNotificationsList(@Path("user_id") String userId, @Query("access-token") String accessToken);

    /**
     * The skill tree comes back as raw ResponseBody, so the caller must parse the JSON text
     * itself.
     */
    @GET("/skills/list")
    Call<ResponseBody> getAllProfileSkills(@Query("access-token") String accessToken);

    /**
     * Absolute-path DELETE keyed by the user id, with the reply left unconverted.
     */
    @DELETE("/users/{id}")
    Call<ResponseBody> deleteAccountProfile(@Path("id") String userId, @Query("access-token") String accessToken);

    @GET("joboffers/by-hashtag/{hashtag_id}")
    Call<ArrayList<JobOffer>> getJobsByHashtag(@Path("hashtag_id") String hashtagsId, @Query("access-token") String accessToken, @Query("placeid") String userPlaceId);

    /**
     * Filters by company and place; sortJobsByCompany uses the same path and takes order
     * parameters but no placeid.
     */
    @GET("joboffers/by-company/{company_id}")
    Call<ArrayList<JobOffer>> getJobsByCompany(@Path("company_id") String companyId, @Query("access-token") String accessToken, @Query("placeid") String userPlaceId);

    @DELETE("users/recommendations")
    Call<UserProfileDataRequest> deleteRecommendation(@Query("id") int id, @Query("access-token") String accessToken);

    /**
     * Only the access token is sent; no id selects which media is removed.
     */
    @DELETE("upload/user/profilemedia")
    Call<UserProfileDataRequest> deleteProfileMedia(@Query("access-token") String accessToken);

    @DELETE("upload/user/content")
    Call<UserProfileDataRequest> deleteContent(@Query("id") int id, @Query("access-token") String accessToken);

    /**
     * Four methods post to upload/user/content. Three send a caller-built RequestBody, and
     * updateContent sends a ContentRequest serialized by the converter.
     */
    @POST("upload/user/content")
    Call<UserProfileDataRequest> uploadContent(@Body RequestBody contentInfo);

    @POST("upload/user/content")
    Call<UserProfileDataRequest> uploadMediaContent(@Body RequestBody mediaContent);

    @POST("upload/user/content")
    Call<UserProfileDataRequest> uploadMediaVideoContent(@Body RequestBody videoContent);

    @POST("upload/user/video")
    Call<UserProfileDataRequest> uploadProfileVideo(@Body RequestBody videoData);

    @GET("joboffers/by-company/{company_id}")
    Call<ArrayList<JobOffer>> sortJobsByCompany(@Path("company_id") String companyId, @Query("access-token") String accessToken,
                                                   @Query("order") String order, @Query("order_by") String orderBy);

    @POST("upload/jobapplication/video")
    Call<VideoResponse> uploadVideo(@Body RequestBody videoData);

    @GET("joboffers")
    Call<ArrayList<JobOffer>> sortJobsOffers(@Query("access-token") String accessToken, @Query("order") String order,
                                                   @Query("order_by") String orderBy);

    /**
     * Unlike the other notification calls, this one sends the token as a PUT body rather than as a
     * query parameter.
     */
    @PUT("notifications/user/{user_id}/mark-unread-as-read")
    Call<ResponseBody> markUnreadAsRead(@Path("user_id") String userId, @Body Token accessToken);

    @GET("notifications/user/{user_id}/count-unread")
    Call<UnreadNotificationCount> getUnreadNotifications(@Path("user_id") String userId, @Query("access-token") String accessToken);

    @GET("/users/{user_id}/offers-suggested")
    Call<JobSuggestionsHolder> getSuggestions(@Path("user_id") String userId, @Query("access-token") String accessToken);

    /**
     * Uses the same verb and path as postRecommendation; only the body type differs, so the server
     * must tell the two apart by the payload.
     */
    @POST("users/recommendations")
    Call<UserProfileDataRequest> updateRecommendation(@Body UpdateRecommendationRequest updateRecommendationRequest);

    /**
     * Takes the same body type as updateRecommendation but parses a
     * RecommendationReminderResponse.
     */
    @POST("users/recommendations/remind")
    Call<RecommendationReminderResponse> sendReminderAboutRecommendation(@Body UpdateRecommendationRequest updateRecommendationRequest);

    @POST("upload/user/content")
    Call<UserProfileDataRequest> updateContent(@Body ContentRequest contentRequest);

    @POST("users/content/send-mail")
    Call<ResponseBody> sendContentUploadEmail(@Body ContentRequest contentRequest);

    /**
     * A raw RequestBody carries the resume; deleteResume and sendEmailResume hit the same users/cv
     * base path.
     */
    @POST("users/cv")
    Call<ResponseBody> sendResume(@Body RequestBody cvData);

    @DELETE("users/cv")
    Call<ResponseBody> deleteResume(@Query("access-token") String accessToken);

    @POST("users/cv/send-mail")
    Call<ResponseBody> sendEmailResume(@Body Token accessToken);

    @PUT("/users/{user_id}/apply-only-by-video")
    Call<ResponseBody> postApplyByVideo(@Path("user_id") String userId, @Body ApplyByVideoModel video);

    /**
     * The path id is the job application id, and the Token travels in the POST body.
     */
    @POST("jobapplications/{id}/sharedetails")
    Call<ResponseBody> shareContactDetails(@Path("id") String applicationId, @Body Token accessToken);

    /**
     * GET and PUT share this settings path, but the PUT sends a PutSuggestionHolder and both
     * replies parse as SuggestionHolder.
     */
    @GET("/users/{user_id}/settings")
    Call<SuggestionHolder> getSettingsSuggestions(@Path("user_id") String userId, @Query("access-token") String accessToken);

    @PUT("/users/{user_id}/settings")
    Call<SuggestionHolder> putSuggestions(@Path("user_id") String userId, @Body PutSuggestionHolder suggestionHolder);

    /**
     * Posts only a Token body to the report path, and the reply is left as raw ResponseBody.
     */
    @POST("contentreports/report-offer")
    Call<ResponseBody> reportJobOffer(@Body Token accessToken);
}

package com.valredor.sdk.api2;

import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCMedicineReminderModel;
import com.valredor.sdk.model.SCMessageModel;
import com.valredor.sdk.model.SCModifyTaskModel;
import com.valredor.sdk.model.SCPurchseServiceModel;
import com.valredor.sdk.model.SCResponseModel;
import com.valredor.sdk.model.SCStaffInfoModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Each method only builds a Retrofit Call, and nothing is sent until the call is executed or
 * enqueued. Paths resolve against the base URL of the Retrofit instance. Query keys come from the
 * annotations, not the Java names: getMessage sends "userid" while others send "userId".
 * getAppointment sends uId as "personId" and bookingId as "userId". Int page values are always
 * sent, while a null String query value is left out.
 */
public interface ValredorAPI {

	// modify basic information
	@PUT("services/RestServices/yundihealth/users/{uid}")
	Call<SCResponseModel<List<SCUserModel>>> modifyUserBasicInfo(@Path("uid") String uid,@Body Object model);
	// get user info
	@GET("services/RestServices/yundihealth/users/{uid}")
	Call<SCResponseModel<List<SCUserModel>>> getUserInfo(@Path("uid") String uid);
	// personal glucose value add
	@POST("services/RestServices/yundihealth/glucose")
	Call<SCResponseModel<List<SCGlucoseModel>>> addGlucose(@Body SCGlucoseModel model);
	// get advertisement list
	@GET("services/RestServices/yundihealth/messageCenter/advert?")
	Call<SCResponseModel<List<SCAdvertisementModel>>> getAdvertisement(@Query("comcode") String comcode);
	// get purchased service
	@GET("services/RestServices/yundihealth/orderManage?")
	Call<SCResponseModel<List<SCPurchseServiceModel>>> getPurchasedService(@Query("userId") String uId,@Query("page") int page, @Query("count") int count);
	
	// get medicine reminder info
	@GET("services/RestServices/yundihealth/Medicalremind?")
	Call<SCResponseModel<List<SCMedicineReminderModel>>> getMedicineReminder(@Query("userId") String uId,@Query("page") int page,@Query("count") int count,@Query("remindFlag") int remindFlag);
	
	// get message info
	@GET("services/RestServices/yundihealth/messageCenter?")
	Call<SCResponseModel<List<SCMessageModel>>> getMessage(@Query("userid") String uId,@Query("page") int page,@Query("count") int count);
	// get appointment info
	@GET("services/RestServices/yundihealth/booking?")
	Call<SCResponseModel<List<SCAppointmentModel>>> getAppointment(@Query("personId") String uId,@Query("userId") String bookingId,@Query("bookingStatus") String bookingStatus,@Query("userName") String userName,@Query("page") int page,@Query("count") int count);
	// get task assign info
	@PUT("services/RestServices/yundihealth/taskInfo/{Id}")
	Call<SCResponseModel<List<SCTaskModel>>> getTaskAssgin(@Path("Id") String taskId,@Body SCModifyTaskModel model);
	// get task staff info
	@GET("services/RestServices/yundihealth/taskInfo/getStaff")
	Call<SCResponseModel<List<SCStaffInfoModel>>> getTaskStaffInfo(@Query("taskId") String sTaskId,@Query("staffName") String staffName,@Query("phoneNumber") String phoneNumber,@Query("page") int page,@Query("count") int count);

}

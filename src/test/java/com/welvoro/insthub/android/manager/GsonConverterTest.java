/*
 * Feeds JSON bodies directly to GsonConverter.fromBody, in the form Retrofit passes them, and
 * checks the typed replies. The cases are a login answer, a page of stations, and answers whose
 * data is empty. It runs under Robolectric without extending AppTest, so no server or location
 * setup is involved.
 */
package com.welvoro.insthub.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvoro.insthub.android.model.StationResult;
import com.welvoro.insthub.android.model.UserResult;
import com.welvoro.insthub.android.model.api.ApiArroundList;
import com.welvoro.insthub.android.model.api.ApiUser;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.mime.TypedByteArray;

/**
 * GsonConverter turns a server answer {code, message, data} into the reply class Retrofit asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonConverterTest {

    /**
     * Encodes body as UTF-8 into a TypedByteArray, the input fromBody receives, and returns
     * whatever it produces for type.
     */
    private static Object convert(String body, Type type) throws Exception {
        return new GsonConverter().fromBody(
                new TypedByteArray("application/json", body.getBytes(StandardCharsets.UTF_8)), type);
    }

    @Test
    public void loginAnswerBecomesApiUser() throws Exception {
        // Every field of the user is asserted, so a key that no longer maps to its getter fails
        // here. For example, upassword is read through getPassword and ugender stays the string
        // "-1".
        ApiUser result = (ApiUser) convert("{\"code\":0,\"message\":\"ok\",\"data\":{\"uid\":\"u1\","
                + "\"unick\":\"Tom\",\"uphone\":\"13000000000\",\"uhead\":\"/upload/u1.png\",\"ugender\":\"-1\","
                + "\"utotalamount\":100.5,\"publishnum\":2,\"last_charge_no\":\"O1\",\"upassword\":\"E10ADC\"}}",
                ApiUser.class);

        assertEquals(0, result.getCode());
        assertEquals("ok", result.getMessage());
        UserResult user = result.getData();
        assertEquals("u1", user.getUid());
        assertEquals("Tom", user.getUnick());
        assertEquals("13000000000", user.getUphone());
        assertEquals("/upload/u1.png", user.getUhead());
        assertEquals("-1", user.getUgender());
        // A delta of 0 is enough because 100.5 is exact as a float.
        assertEquals(100.5f, user.getUtotalamount(), 0f);
        assertEquals(2, user.getPublishnum());
        assertEquals("O1", user.getLast_charge_no());
        assertEquals("E10ADC", user.getPassword());
    }

    @Test
    public void stationAnswerBecomesApiArroundListWithItsStations() throws Exception {
        // totalRowCount (3) and the list size (2) are checked separately, so the total comes from
        // the answer and is not counted from dataList. The second station carries only station_id,
        // so missing fields must not break parsing.
        ApiArroundList result = (ApiArroundList) convert("{\"code\":0,\"message\":\"ok\",\"data\":{\"pageNum\":1,"
                + "\"pageSize\":200,\"totalRowCount\":3,\"dataList\":[{\"station_id\":\"s1\",\"station_name\":\"South\","
                + "\"station_lat\":31.97,\"station_lon\":118.8,\"staton_phone\":\"025-1\",\"fastnum\":2,\"slownum\":4},"
                + "{\"station_id\":\"s2\"}]}}", ApiArroundList.class);

        assertEquals(0, result.getCode());
        assertEquals(3, result.getData().getTotalRowCount());
        assertEquals(2, result.getData().getDataList().size());
        StationResult station = result.getData().getDataList().get(0);
        assertEquals("s1", station.getStation_id());
        assertEquals("South", station.getStation_name());
        assertEquals(31.97, station.getStation_lat(), 0);
        assertEquals(118.8, station.getStation_lon(), 0);
        // The getter name keeps the answer's key spelling, staton_phone.
        assertEquals("025-1", station.getStaton_phone());
        assertEquals(2, station.getFastnum());
        assertEquals(4, station.getSlownum());
        assertEquals("s2", result.getData().getDataList().get(1).getStation_id());
    }

    /**
     * An empty string, JSON null or "null" as data is removed before Gson reads the answer, so the
     * code and message still arrive and data stays null (Gson alone would fail on "" for an object).
     */
    @Test
    public void emptyDataIsDropped() throws Exception {
        // The three cases are a JSON empty string, JSON null, and the JSON string "null".
        for (String data : new String[] {"\"\"", "null", "\"null\""}) {
            ApiUser result = (ApiUser) convert("{\"code\":4010,\"message\":\"expired\",\"data\":" + data + "}",
                    ApiUser.class);

            assertEquals(4010, result.getCode());
            assertEquals("expired", result.getMessage());
            // Code 4010 and its message must still parse even though data is dropped.
            assertNull(result.getData());
        }
    }
}

/*
 * OkHttp interceptor that estimates the offset between the server clock and the device clock from
 * the Date header of each response, and saves it through AppUtils.
 */
package com.lormevio.funds;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.lormevio.util.AppUtils;

import java.io.IOException;
import java.util.Date;

/**
 * 服务器时间的校准
 */
class ServerTimeInterceptor implements Interceptor {
    final LormevioFund fund;

    ServerTimeInterceptor(LormevioFund fund) {
        this.fund = fund;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long requestTime = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        try {
            long responseTime = System.currentTimeMillis();
            Date serverTime = new Date(response.header("Date"));
            // Half the round trip is added to the server time. For example, a request at 1000 ms
            // and a response at 1400 ms with a Date of 5000 ms give 5200, and the saved delta is
            // 5200 minus 1400, which is 3800.
            long clientTime = (responseTime - requestTime) / 2 + serverTime.getTime();
            AppUtils.saveServerTimeDelta(fund.getApplicationContext()
                    , clientTime - responseTime);
        } catch (Exception e) {
            //防止程序运行过程中参数异常
        }
        // A missing or unparsable Date header only skips the save, and the response is still
        // returned.
        return response;
    }
}

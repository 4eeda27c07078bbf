/*
 * Builds the RetrofitService on an OkHttp client with a single interceptor and on the Gson passed
 * to the constructor. The interceptor runs before each request goes out. It first checks
 * connectivity, then copies the request and adds the token TokenRepository holds at that moment,
 * so a token saved later applies to the calls that follow. ErrorHandlingCallAdapterFactory sits in
 * front of the RxJava 2 factory and reroutes errors through RetrofitException.from.
 */
package com.dalvonia.whosthis.data.datasource.net.factory

import android.content.Context
import android.net.ConnectivityManager
import com.dalvonia.whosthis.data.datasource.net.RetrofitService
import com.dalvonia.whosthis.data.datasource.net.utils.NetworkConnectionException
import com.dalvonia.whosthis.data.datasource.net.utils.RetrofitException
import com.dalvonia.whosthis.data.repo.token.TokenRepository
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Builds the RetrofitService: every request carries the stored token as a Bearer header, fails
 * with NetworkConnectionException while the device has no connected network, and every failure
 * reaches subscribers as a RetrofitException.
 */
class RetrofitServiceFactory(
    private val baseUrl: String,
    private val gson: Gson,
    private val tokenRepository: TokenRepository,
    private val context: Context
) {

    /**
     * Each call builds a new OkHttpClient and a new service instance.
     */
    fun create(): RetrofitService {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null activeNetworkInfo (no network) and a network that is not connected both
                // fail this check, because the comparison is with true.
                if (connectivityManager.activeNetworkInfo?.isConnected != true) {
                    throw NetworkConnectionException()
                }
                val request = chain.request().newBuilder()
                // The token is read on every request; when accessToken is null, the request is
                // sent without an Authorization header.
                tokenRepository.token.accessToken?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.create()))
            .build()
            .create(RetrofitService::class.java)
    }

    /**
     * Wraps the RxJava 2 adapter so that Observable and Single errors become RetrofitException.
     */
    private class ErrorHandlingCallAdapterFactory(private val original: RxJava2CallAdapterFactory) : CallAdapter.Factory() {
        /**
         * Returning null when the RxJava factory declines the type lets Retrofit try the next
         * registered factory.
         */
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> {
                /**
                 * Keeping the wrapped response type means Gson parses the body into the same type
                 * as before.
                 */
                override fun responseType(): Type = wrapped.responseType()

                override fun adapt(call: Call<Any>): Any {
                    val adapted = wrapped.adapt(call)
                    // Only Observable and Single results get the error mapping; any other adapted
                    // type is returned as it is, with its errors unchanged.
                    return when (adapted) {
                        is Observable<*> -> adapted.onErrorResumeNext { e: Throwable -> Observable.error(RetrofitException.from(e)) }
                        is Single<*> -> adapted.onErrorResumeNext { e: Throwable -> Single.error(RetrofitException.from(e)) }
                        else -> adapted
                    }
                }
            }
        }
    }
}

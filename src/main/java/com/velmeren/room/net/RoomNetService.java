/*
 * Declares the room service's HTTP endpoints as void methods: each carries its verb and path in a
 * retrofit2 annotation, takes the caller's address, the parameters and a typed callback, and gets
 * its reply through that callback's type. Most calls take their parameters as a map, but a few
 * take one prebuilt string or an untyped object instead.
 */
package com.velmeren.room.net;

import com.velmeren.base.net.NetService;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.ServerAreaRespose;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The room service's HTTP calls, run by {@link com.velmeren.base.net.Net}: each takes the
 * service's base address (http(s)://host:port), its parameters and the callback. An empty path
 * means the first argument is already the full address.
 */
public interface RoomNetService {

    @POST("/ClientAPI/checkroom")
    void checkRoom(String baseUrl, Map<String, ?> params, NetService.Respose<CheckRoomEntity> callback);

    @POST("/ClientAPI/getconfig")
    void getConfig(String baseUrl, Map<String, ?> params, NetService.Respose<RoomConfig> callback);

    @POST("/ClientAPI/getroomfile")
    void getRoomFile(String baseUrl, Map<String, ?> params, NetService.Respose<String> callback);

    @POST("/ClientAPI/getplatform")
    void getPlatForm(String baseUrl, Map<String, ?> params, NetService.Respose<String> callback);

    @POST("/ClientAPI/getulivestream")
    void getULiveStream(String baseUrl, Map<String, ?> params, NetService.Respose<String> callback);

    @POST("/ClientAPI/sendframebadcount")
    void sendFrameBadCount(String baseUrl, Map<String, ?> params, NetService.Respose<String> callback);

    /**
     * The path is empty, so fullUrl must be the whole address to fetch, and params is an untyped
     * object.
     */
    @GET("")
    void testSpeed(String fullUrl, Object params, NetService.Respose<String> callback);

    /**
     * The query goes in as one ready string rather than a map, so the caller builds and encodes
     * it.
     */
    @GET("/ClientAPI/getclientip")
    void getClientIP(String baseUrl, String query, NetService.Respose<String> callback);

    @GET("/ClientAPI/getplaybackroomjson")
    void getPlayBackRoomJson(String baseUrl, Object params, NetService.Respose<String> callback);

    /**
     * These two take the form body as one prebuilt string rather than a map of fields.
     */
    @POST("/ClientAPI/getroomusernum")
    void getRoomUserNum(String baseUrl, String form, NetService.Respose<String> callback);

    @POST("/ClientAPI/getroomuserlist")
    void getRoomUserList(String baseUrl, String form, NetService.Respose<String> callback);

    @POST("/ClientAPI/getservicearealist")
    void getServiceAreaList(String baseUrl, Map<String, ?> params, NetService.Respose<ServerAreaRespose> callback);
}

/*
 * On each timer run, asks the weather service's handler for a refresh: message 512 when autoLocate
 * is set, otherwise 256. It reaches the service through the WeatherMessageHandler that scheduled
 * it, and skips the run while the service handler is null.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import java.util.TimerTask;

/**
 * 设置定时获取天气的时间
 * 实际上是生成一条消息通知去更新天气
 *
 */
final class PeriodicRefreshTask extends TimerTask {

    final WeatherMessageHandler handler;

    PeriodicRefreshTask(WeatherMessageHandler messageHandler) {
        handler = messageHandler;
    }

    @Override
    public final void run() {
        if (handler.service.handler != null) {
            if (!handler.service.autoLocate) { //不是自动定位
                handler.service.handler.sendEmptyMessage(256);
            }
            else { //自动定位
                handler.service.handler.sendEmptyMessage(512);
            }
        }
    }
}

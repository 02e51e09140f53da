/*
 * On each timer run, posts 512 to the service's handler when autoLocate is set, otherwise 256,
 * reaching the service directly. Runs are skipped while the service has no handler.
 */
package com.evrotia.goscreenlock.yijian.weather.util;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

    final WeatherService service;

    RefreshTimerTask(WeatherService weatherService) {
        service = weatherService;
    }

    @Override
    public final void run() {
        if (service.handler != null) {
            if (!service.autoLocate) { //不是自动定位
                service.handler.sendEmptyMessage(256);
            }
            else { //自动定位
                service.handler.sendEmptyMessage(512);
            }
        }
    }
}

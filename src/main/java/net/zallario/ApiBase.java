/*
 * Gives API classes one helper that subscribes and unsubscribes an observable on the IO scheduler
 * and delivers its results on a scheduler the caller picks.
 */
package net.zallario;

import com.cyvonex.iscp.common.IscpSchedulerEnum;

import core.AppConfig;
import reactive.ImageObservable;
import rx.schedulers.Schedulers;

public class ApiBase {

    public <T> ImageObservable<T> applySchedulers(ImageObservable<T> observable, IscpSchedulerEnum ise) {
        // A null choice falls back to AppConfig.defaultScheduler.
        IscpSchedulerEnum iscpSchedulerEnum = ise == null ? AppConfig.defaultScheduler : ise;
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(iscpSchedulerEnum.getScheduler());
    }
}

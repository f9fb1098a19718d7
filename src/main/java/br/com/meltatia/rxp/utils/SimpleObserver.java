/*
 * Base observer whose subclasses need only onNext: subscription and completion are ignored, and
 * any error is rethrown wrapped in a RuntimeException.
 */
package br.com.meltatia.rxp.utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onError(@NonNull Throwable e) {
        throw new RuntimeException(e);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }
}

/*
 * Declares two calls that each take a class and a ResultCallback for that type; executeOn also
 * takes an Executor.
 */
package app.net;

import java.util.concurrent.Executor;

public interface RemoteCaller {

    <T> void executeOn(Class<T> serviceClass, Executor executor, ResultCallback<? super T> resultCallback) ;

    <T> void execute(Class<T> type, ResultCallback<? super T> resultCallback) ;
}

/*
 * Subject side of the observer pair: it keeps Observer registrations and pushes an update to the
 * registered observers when notified.
 */
package com.syrotro.community.function.task.observer;

public interface TaskPropertiesSubject {

    /**
     * 注册观察者
     *
     * @param observer
     */
    public void registerObserver(Observer observer);

    /**
     * 删除观察者
     *
     * @param observer
     */
    public void removeObserver(Observer observer);

    /**
     * 更新所有观察者
     */
    public void notifyObservers();
}

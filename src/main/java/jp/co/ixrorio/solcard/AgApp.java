/*
 * Abstract application services that game code calls: screen size, toast messages, exiting, and
 * saving, loading and clearing serializable save data looked up by class.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;

public abstract class AgApp {
    public abstract int width();

    public abstract int height();

    public abstract void toast(CharSequence text, int duration);

    public abstract void exit() throws InterruptedException;

    public abstract boolean saveData(Serializable data);

    public abstract <E> E loadData(Class<E> clazz);

    public abstract void clearSaveData(Class<?> clazz);

    public abstract void clearSaveData();
}

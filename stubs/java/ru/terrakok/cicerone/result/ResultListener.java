// Stand-in for the Cicerone navigation library (ru.terrakok.cicerone): receives the result a
// screen exits with.
package ru.terrakok.cicerone.result;

public interface ResultListener {
    void onResult(Object resultData);
}

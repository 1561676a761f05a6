package com.google.android.gms.games;

/** Stand-in for Play Games' AnnotatedData: the data that a load returns. */
public class AnnotatedData<T>
{
    private final T m_data;

    AnnotatedData(T data)
    {
        m_data = data;
    }

    public T get()
    {
        return m_data;
    }
}

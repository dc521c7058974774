/*
 * Immutable record of which data task ended and its error text, letting subscribers tell a failed
 * run from a finished one.
 */
package com.torbetia.alexandrov.library.events;

import com.torbetia.alexandrov.library.tasks.download.DataTaskData;

/**
 * Posted on EventBus when a data task ends. The error is null on success.
 */
public class Event
{
    private final DataTaskData.TaskType m_taskType;
    private final String m_error;

    public Event(DataTaskData.TaskType taskType, String error)
    {
        m_taskType = taskType;
        m_error = error;
    }

    public DataTaskData.TaskType getTaskType()
    {
        return m_taskType;
    }

    public String getError()
    {
        return m_error;
    }
}

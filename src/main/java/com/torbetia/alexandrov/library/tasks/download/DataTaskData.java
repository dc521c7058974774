/*
 * Serializable request that names a single task type, app info or book download, fixed at
 * construction.
 */
package com.torbetia.alexandrov.library.tasks.download;

import java.io.Serializable;

/**
 * What the data service is asked to do.
 */
public class DataTaskData implements Serializable
{
    private final TaskType m_taskType;

    public DataTaskData(TaskType taskType)
    {
        m_taskType = taskType;
    }

    public TaskType getTaskType()
    {
        return m_taskType;
    }

    public enum TaskType { DownloadAppInfo, DownloadBooks }
}

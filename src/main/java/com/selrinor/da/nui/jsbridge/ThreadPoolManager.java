/*
 * Lazily builds a set of static executors: each synchronized getter creates its pool on the first
 * call and reuses it until shutdownAll or shutdownNowAll shuts it down and nulls the field, after
 * which the next call builds a fresh one. Most getters also record their pool in poolRegistry so
 * logAllStatus can log queue and task counts. Callers submit through the execute* helpers or use a
 * getter directly; executeIo and executeComputation first pass through the single serial thread,
 * which then hands the task to the IO or computation pool at background priority.
 */
package com.selrinor.da.nui.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    // 统一管理所有线程池
    private static final String threadPoolTag = "ThreadPool";

    public static final String ioWorkerName = "IoWorker";
    public static final String computationWorkerName = "ComputationWorker";
    public static final String serialWorkerName = "SerialWorker";

    /**
     * Keys are fixed strings (io, computation, serial, schedule, queue, ad, statistic), and every
     * read and write happens inside a synchronized static method, so the class lock guards this
     * plain HashMap. Weak values do not keep a pool alive, but the static fields do until a
     * shutdown method nulls them; a recreated pool replaces its entry under the same key.
     */
    private static Map<String, WeakReference<ThreadPoolExecutor>> poolRegistry = new HashMap<>();
    
    // IO 操作线程池
    private static ThreadPoolExecutor ioPool;
    // 计算密集型任务线程池
    private static ThreadPoolExecutor computationPool;
    // 串行任务线程池（按顺序执行）
    private static ThreadPoolExecutor serialPool;
    // 延迟任务调度线程池
    private static ScheduledThreadPoolExecutor scheduledPool;

    //统计
    private static ThreadPoolExecutor statisticPool;

    //队列用线程池
    public static final String queueWorkerName = "QueueWorker";
    private static ThreadPoolExecutor queuePool;

    //广告用线程池
    public static final String adWorkerName = "AdWorker";
    private static ThreadPoolExecutor adPool;

    /**
     * Created when the class initializes and bound to the main looper, so posted runnables run on
     * the UI thread in the order they were posted.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 核心数=CPU核心数, 最大数=核心数*2
    private static ThreadPoolExecutor cpuPool;

    public synchronized static ThreadPoolExecutor getCpuPool() {
        if (cpuPool == null) {
            int processors = Runtime.getRuntime().availableProcessors();
            // 核心线程数 = CPU核心数
            int corePoolSize = processors;
            // For example, 8 available processors give 8 core and 16 maximum threads. Because the
            // deque accepts up to Integer.MAX_VALUE tasks, ThreadPoolExecutor only adds threads
            // beyond the core count once the queue is full, so in practice at most corePoolSize
            // threads run, and the 5-second keep-alive would apply only to those extra threads.
            int maxPoolSize = processors * 2;
            
            Log.d(threadPoolTag, String.format(".....processors.%s core.%s max.%s queue.%s", processors, corePoolSize, maxPoolSize, Integer.MAX_VALUE));
            // Unlike the other pools, this one is not put into poolRegistry, so logAllStatus never
            // reports it.
            cpuPool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                5,
                java.util.concurrent.TimeUnit.SECONDS,
                new LinkedBlockingDeque(Integer.MAX_VALUE),
                java.util.concurrent.Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardPolicy()
            );
        }
        return cpuPool;
    }

    /**
     * Runs on the single StatisticWorker thread, so statistic tasks execute one at a time in
     * submission order.
     */
    public static void executeStatistic(Runnable task) {
        getStatisticPool().execute(task);
    }
    
    public static void postToMainDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task,delayMillis);
    }

    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }
    
    //监控
    public synchronized static void logAllStatus(String tag) {
        // Holding the class lock means no pool can be created or shut down while the registry is
        // iterated. An entry whose pool was already collected is skipped, but a pool that was shut
        // down and not yet collected can still be logged.
        try {
            for (Map.Entry<String, WeakReference<ThreadPoolExecutor>> entry : poolRegistry.entrySet()) {
                WeakReference<ThreadPoolExecutor> ref = entry.getValue();
                if (ref != null) {
                    ThreadPoolExecutor pool = ref.get();
                    if (pool != null) {
                        logStatus(tag,entry.getKey(), pool);
                    }
                }
            }
        }catch (Exception err){
            err.printStackTrace();
        }
        
    }
    
    /**
     * The counts are read one after another from a live executor, so they are approximate and may
     * not agree with each other; the completed and total task counts are cumulative since the pool
     * was created.
     */
    private static void logStatus(String tag,String poolName, ThreadPoolExecutor executor) {
        int queueSize = executor.getQueue().size();
        int activeCount = executor.getActiveCount();
        long completedTaskCount = executor.getCompletedTaskCount();
        long totalTaskCount = executor.getTaskCount();

        Log.d(tag,
                String.format(
                        "ThreadPool/logStatus:threadpool(%s) queueSize(%s) activeCount(%s) completedTaskCount(%s) totalTaskCount(%s)",
                        poolName,
                        queueSize,
                        activeCount,
                        completedTaskCount,
                        totalTaskCount
                )
        );
    }

    public synchronized static ThreadPoolExecutor getIoPool() {
        if (ioPool == null) {
           int processors = Runtime.getRuntime().availableProcessors();
           // For example, 8 processors give 16 core and 32 maximum threads; as with the CPU pool,
           // the unbounded deque keeps the thread count at the core size.
           int corePoolSize = processors * 2;
           int maxPoolSize = corePoolSize * 2;
           Log.d(threadPoolTag, String.format(".....processors.%s core.%s max.%s queue.%s", processors, corePoolSize,maxPoolSize, Integer.MAX_VALUE));
           ioPool = new ThreadPoolExecutor(
               corePoolSize,
               maxPoolSize,
               5, 
               java.util.concurrent.TimeUnit.SECONDS,
               new java.util.concurrent.LinkedBlockingDeque<Runnable>(Integer.MAX_VALUE),
               new ThreadFactory() {
                   @Override
                   public Thread newThread(final Runnable r) {
                       // The thread is given only a name, and its run override calls the
                       // executor's worker r directly, so every IO thread is named IoWorker. An
                       // Exception escaping a task is printed, logged and rethrown wrapped, which
                       // ends this thread, and the executor starts a replacement for later tasks;
                       // Errors are not caught here.
                       return new Thread(ioWorkerName) {
                           @Override
                           public void run() {
                                try {
            		                r.run();
                                }catch(Exception e) {
                                     e.printStackTrace();
                                     Log.e(threadPoolTag, ("ThreadPoolRecycler/IoWorker run:" + e.toString()));
                                     throw new RuntimeException(e);
                                }
                           }
                       };
                   }
               },
               new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()
           );
          poolRegistry.put("io",new WeakReference<>(ioPool));
       }
       return ioPool;
    }

    /**
     * Tasks run one at a time in submission order on the single SerialWorker thread, whose queue
     * is unbounded.
     */
    public static void executeSerial(Runnable task) {
        getSerialPool().execute(task);
    }

    public synchronized static ThreadPoolExecutor getComputationPool() {
        if (computationPool == null) {
            int processors = Runtime.getRuntime().availableProcessors();
            int corePoolSize = processors;
            // Core and maximum are both the processor count, for example 8 threads on an 8-core
            // device; with core equal to max, the 5-second keep-alive never removes a thread.
            int maxPoolSize = processors;

            Log.d(threadPoolTag, String.format(".....processors.%s core.%s max.%s queue.%s", processors, corePoolSize,maxPoolSize, Integer.MAX_VALUE));
            computationPool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                5, // 空闲线程存活时间(秒)
                java.util.concurrent.TimeUnit.SECONDS,
                new java.util.concurrent.LinkedBlockingDeque<>(Integer.MAX_VALUE),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        // This uses the same wrapper as the IO factory: one shared thread name,
                        // and a task's Exception is logged and rethrown, which ends the thread.
                        return new Thread(computationWorkerName) {
                            @Override
                            public void run() {
                                try {
                		                r.run();
                                }catch(Exception e) {
                                     e.printStackTrace();
                                      Log.e(threadPoolTag, ("ThreadPoolRecycler/ComputationWorker run:" + e.toString()));
                                     throw new RuntimeException(e);
                                }
                            }
                        };
                    }
                },
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()
            );
            poolRegistry.put("computation",new WeakReference<>(computationPool));
        }
        return computationPool;
    }

    /**
     * setThreadPriority changes the pool thread itself, and the executor reuses that thread, so
     * the background priority stays for any later task it runs, including tasks submitted directly
     * through getIoPool.
     */
    public static void executeIoWithPriority(Runnable task) {
        // 提交到 IO 线程池，并设置低优先级
        getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                task.run();
            }
        });
    }

    public static void executeComputationWithPriority(Runnable task) {
        // 提交到计算密集型线程池，并设置低优先级
        ThreadPoolExecutor threadPoolExecutor = getComputationPool();
        // With DiscardPolicy, a rejected task is dropped without an exception, so rejections never
        // reach this catch.
        try {
            threadPoolExecutor.execute(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                                        task.run();
                                                 }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized static ThreadPoolExecutor getSerialPool() {
        if (serialPool == null) {
            serialPool = new ThreadPoolExecutor(
                1, 1, 
                0, TimeUnit.MILLISECONDS,
                new java.util.concurrent.LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        return new Thread(serialWorkerName) {
                            @Override
                            public void run() {
                                // A positive Android thread priority lowers the thread below the
                                // default of 0, though less than THREAD_PRIORITY_BACKGROUND does.
                                Process.setThreadPriority(2);
                                try {
				    r.run();
                                }catch(Exception e) {
                                    e.printStackTrace();
                                    Log.e(threadPoolTag,("ThreadPoolRecycler/SerialWorker run:" + e.toString()));
                                    throw new RuntimeException(e);
                                }
                            }
                        };
                    }
                },
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()
            );
            poolRegistry.put("serial",new WeakReference<>(serialPool));
        }
        return serialPool;
    }

    /**
     * The hop through the serial thread only submits the task; the task itself runs on an IO
     * thread, so IO tasks are submitted in call order but may overlap. A long-running serial task
     * delays every pending executeIo and executeComputation submission queued behind it.
     */
    public static void executeIo(final Runnable task) {
        executeSerial(new Runnable() {
            @Override
            public void run() {
                executeIoWithPriority(task);
            }
        });
    }
    
    /**
     * This takes the same two-step path as executeIo but ends on the computation pool; because
     * both share the serial thread, their submissions are ordered relative to each other.
     */
    public static void executeComputation(final Runnable task) {
        executeSerial(new Runnable() {
            @Override
            public void run() {
                executeComputationWithPriority(task);
            }
        });
    }

    /**
     * The pool has one core thread and the JDK's default factory and abort policy, so delayed
     * tasks run one at a time. A caller still holding this pool after a shutdown gets
     * RejectedExecutionException on submit, unlike the discarding pools.
     */
    public synchronized static ScheduledExecutorService getScheduledPool() {
        if (scheduledPool == null) {
            scheduledPool = new ScheduledThreadPoolExecutor(1);
            poolRegistry.put("schedule",new WeakReference<>(scheduledPool));
        }
        return scheduledPool;
    }

    /**
     * This is a single background-priority thread with an unbounded FIFO queue, and the executor
     * itself is returned, so work submitted here or via executeQueue shares one ordering.
     */
    public synchronized static ThreadPoolExecutor getQueuePool() {
        if(queuePool == null) {
            queuePool = new ThreadPoolExecutor(
                1, 1,
                0, TimeUnit.MILLISECONDS,
                new java.util.concurrent.LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        return new Thread(queueWorkerName) {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                try {
                                    r.run();
                                }catch(Exception e) {
                                    e.printStackTrace();
                                    Log.e(threadPoolTag,("ThreadPoolRecycler/" + queueWorkerName + " run:" + e.toString()));
                                    throw new RuntimeException(e);
                                }
                            }
                        };
                    }
                },
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()
            );
            poolRegistry.put("queue",new WeakReference<>(queuePool));
        }
        return queuePool;
    }
    
    public static void executeQueue(final Runnable task) {
        getQueuePool().execute(task);
    }

    /**
     * This is built like the queue pool: one thread at THREAD_PRIORITY_BACKGROUND, an unbounded
     * queue and tasks in submission order. An Exception in one task ends the thread, and the
     * executor starts a new one for the next task.
     */
    public synchronized static ThreadPoolExecutor getAdPool() {
        if(adPool == null) {
            adPool = new ThreadPoolExecutor(
                1, 1,
                0, TimeUnit.MILLISECONDS,
                new java.util.concurrent.LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        return new Thread(adWorkerName) {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                try {
				                    r.run();
                                }catch(Exception e) {
                                    e.printStackTrace();
                                    Log.e(threadPoolTag,("ThreadPoolRecycler/" + adWorkerName + " run:" + e.toString()));
                                    throw new RuntimeException(e);
                                }
                            }
                        };
                    }
                },
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()
            );
            poolRegistry.put("ad",new WeakReference<>(adPool));
        }
        return adPool;
    }
    
    public static void executeAd(final Runnable task) {
        getAdPool().execute(task);
    }

    //统计线程
    private synchronized static ThreadPoolExecutor getStatisticPool() {
        // This pool is private and is reached only through executeStatistic; its thread name is a
        // literal rather than a public constant like the other workers.
        if (statisticPool == null) {
            statisticPool = new ThreadPoolExecutor(
                1, 1,
                0, TimeUnit.MILLISECONDS,
                new java.util.concurrent.LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable r) {
                        return new Thread("StatisticWorker") {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                try {
                                r.run();
                                }catch(Exception e) {
                                    e.printStackTrace();
                                    Log.e(threadPoolTag,("ThreadPool/StatisticWorker run:" + e.toString()));
                                    throw new RuntimeException(e);
                                }
                            }
                        };
                    }
                },
                new java.util.concurrent.ThreadPoolExecutor.DiscardPolicy()
            );
            poolRegistry.put("statistic",new WeakReference<>(statisticPool));
        }
        return statisticPool;
    }

    // 关闭所有线程池
    public synchronized static void shutdownAll() {
        // shutdown lets already-queued tasks finish but refuses new ones on the old executor, and
        // nulling each field makes the next getter call build a fresh pool. Serial tasks still
        // queued when this runs later reach executeIoWithPriority or
        // executeComputationWithPriority, which fetch through the getters and so create new IO or
        // computation pools.
        if (cpuPool != null) {
            cpuPool.shutdown();
            cpuPool = null;
        }
        if (ioPool != null) {
            ioPool.shutdown();
            ioPool = null;
        }
        if (computationPool != null) {
            computationPool.shutdown();
            computationPool = null;
        }
        if (serialPool != null) {
            serialPool.shutdown();
            serialPool = null;
        }
        
        if (scheduledPool != null) {
            scheduledPool.shutdown();
            scheduledPool = null;
        }

        if (statisticPool != null) {
            statisticPool.shutdown();
            statisticPool = null;
        }

        if(queuePool != null) {
            queuePool.shutdown();
            queuePool = null;
        }

        if(adPool != null) {
            adPool.shutdown();
            adPool = null;
        }
    }

    // 立即关闭所有线程池
    public synchronized static void shutdownNowAll() {
        // shutdownNow interrupts running tasks and removes queued ones; the returned lists of
        // unrun tasks are discarded, so that work is lost. As with shutdownAll, the next getter
        // call creates a new pool.
        if (cpuPool != null) {
            cpuPool.shutdownNow();
            cpuPool = null;
        }
        if (ioPool != null) {
            ioPool.shutdownNow();
            ioPool = null;
        }
        if (computationPool != null) {
            computationPool.shutdownNow();
            computationPool = null;
        }
        if (serialPool != null) {
            serialPool.shutdownNow();
            serialPool = null;
        }
        
        if (scheduledPool != null) {
            scheduledPool.shutdownNow();
            scheduledPool = null;
        }

        if (statisticPool != null) {
            statisticPool.shutdownNow();
            statisticPool = null;
        }

        if(queuePool != null) {
            queuePool.shutdownNow();
            queuePool = null;
        }

        if(adPool != null) {
            adPool.shutdownNow();
            adPool = null;
        }
    }
}

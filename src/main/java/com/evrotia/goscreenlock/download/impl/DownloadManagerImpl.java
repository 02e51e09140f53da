package com.evrotia.goscreenlock.download.impl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrotia.goscreenlock.download.DownloadListener;
import com.evrotia.goscreenlock.download.DownloadTask;
import com.evrotia.goscreenlock.download.config.DownloadConfig;
import com.evrotia.goscreenlock.download.config.DownloadUtils;
import com.evrotia.goscreenlock.download.config.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks download tasks by tag across waiting, running and paused lists and drives them through a
 * bound service, capping how many run at once.
 */
public final class DownloadManagerImpl implements DownloadListener {
	private Context context;
	private DownloadConfig config;

	DownloadBinder binder;
	List waitingIds = new ArrayList();
	List runningIds = new ArrayList();
	private List pausedIds = new LinkedList();
	private Map tasks = new ConcurrentHashMap();
	private Map workers = new ConcurrentHashMap();
	private List taskNames = new ArrayList();
	private Object lock = new Object();
	boolean bound = false;
	private int maxConcurrent = 0;
	private TaskStorage persistence;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ServiceConnection serviceConnection = new ManagerServiceConnection(this);
	private Runnable idleShutdownTask = new IdleShutdownTask(this);

	public DownloadManagerImpl(Context paramContext, DownloadConfig config) {
		this.context = paramContext;
		this.config = config;
		// The concurrency cap is taken from the config's retry count; a value of 0 means nothing
		// can start from addTask or promoteWaiting once bound.
		this.maxConcurrent = config.getRetryCount();
		this.persistence = new TaskPersistence(paramContext);
	}

	public final void addTask(DownloadTask paramTask) {
		if (paramTask != null) {
			// The file name is appended on every call, so adding the same task twice records it
			// twice.
			this.taskNames.add(paramTask.getFileName());

			String str = paramTask.getTag();

			// A tag already registered keeps its first task object; a later object with the same
			// tag is not stored.
			if (!this.tasks.containsKey(str)) {
				this.tasks.put(str, paramTask);
			}

			// Any new work cancels a pending idle shutdown so the service is not stopped under a
			// fresh task.
			this.mainHandler.removeCallbacks(this.idleShutdownTask);

			// Before the service is bound the task is only queued; the run starts from
			// promoteWaiting once onServiceConnected fires.
			if (!this.bound) {
				synchronized (this.lock) {
					if (this.waitingIds.contains(str)) {
						// Statuses 7 and 4 are the stopped states that promoteWaiting skips;
						// resetting them to 1 lets a re-added task be picked up again.
						if ((paramTask.getStatus() == 7) || (paramTask.getStatus() == 4)) {
							paramTask.setStatus(1);
							paramTask.notifyListeners(1, -1, null, null);
						}
					} else {
						this.waitingIds.add(str);
						paramTask.setStatus(1);
						paramTask.notifyListeners(1, -1, null, null);
					}
				}

				Intent localIntent = new Intent(this.context.getApplicationContext(), DownloadService.class);

				this.context.getApplicationContext().startService(localIntent);
				this.context.getApplicationContext().bindService(localIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);

				return;
			}

			if (this.binder != null) {
				if (this.runningIds.contains(str)) {
					return;
				}

				if (this.waitingIds.contains(str)) {
					if ((paramTask.getStatus() == 7) || (paramTask.getStatus() == 4)) {
						paramTask.setStatus(1);
					}

					promoteWaiting();

					return;
				}

				if (this.pausedIds.contains(str)) {
					return;
				}

				// This size check is outside the lock, so concurrent adds can both pass it.
				if (this.runningIds.size() < this.maxConcurrent) {
					synchronized (this.lock) {
						if (!this.runningIds.contains(str)) {
							this.runningIds.add(str);
						}
					}

					startWorker(paramTask);
					return;
				}

				// Over the cap the task waits and is started later by promoteWaiting when a slot
				// frees.
				synchronized (this.lock) {
					if (!this.waitingIds.contains(str)) {
						this.waitingIds.add(str);
						paramTask.setStatus(1);
						paramTask.notifyListeners(1, -1, null, null);
					}

					return;
				}
			}
		}
	}

	/**
	 * A waiting task is only marked 7 and persisted; a running one is marked 7 and its job is
	 * stopped, and the later callback moves it back to waiting.
	 */
	public final void pauseTask(DownloadTask paramTask) {
		if (paramTask != null) {
			String str = paramTask.getTag();
			synchronized (this.lock) {
				if (this.waitingIds.contains(str)) {
					paramTask.setStatus(7);
					paramTask.notifyListeners(7, -1, null, null);
					saveWaitingTasks();
				}

				if (this.runningIds.contains(str)) {
					paramTask.setStatus(7);

					DownloadJob localDownloadJob = (DownloadJob) this.workers.get(str);

					if ((localDownloadJob != null) && (this.binder != null)) {
						DownloadBinder.stopJob(localDownloadJob);
					}
					return;
				}
			}
		}
	}

	/**
	 * Reuses the job already registered for the tag; a new DownloadController is built only for
	 * priority 1 and gets the config directory when the task has none.
	 */
	private void startWorker(DownloadTask paramTask) {
		DownloadJob localDownloadJob = null;

		String str = paramTask.getTag();

		if (this.workers.containsKey(str)) {
			localDownloadJob = (DownloadJob) this.workers.get(str);
		}

		if ((localDownloadJob == null) && (paramTask.getPriority() == 1)) {
			if ((this.config != null) && (TextUtils.isEmpty(paramTask.getDir()))) {
				paramTask.setDir(this.config.getDir());
			}

			localDownloadJob = new DownloadController(this.context, paramTask, this);

			this.workers.put(str, localDownloadJob);
		}

		DownloadBinder.startJob(localDownloadJob);
	}

	/**
	 * Fills free slots, up to maxConcurrent minus running, from the front of the waiting list;
	 * does nothing while unbound.
	 */
	final void promoteWaiting() {
		if (this.binder != null) {
			int i = this.maxConcurrent - this.runningIds.size();

			for (int j = 0; (j < i) && (!this.waitingIds.isEmpty()) && (this.runningIds.size() < this.maxConcurrent); j++) {
				String str = "";
				synchronized (this.lock) {
					// Move the first waiting task that is neither paused nor failed to the running list
					Iterator localIterator = this.waitingIds.iterator();
					while (localIterator.hasNext()) {
						String id = (String) localIterator.next();

						DownloadTask localDownloadTask = (DownloadTask) this.tasks.get(id);

						if (localDownloadTask == null) {
							continue;
						}

						if ((localDownloadTask.getStatus() == 7) || (localDownloadTask.getStatus() == 4)) {
							continue;
						}

						if (!this.runningIds.contains(id)) {
							this.runningIds.add(id);
						}

						this.waitingIds.remove(id);
						str = id;
						break;
					}
				}

				// An empty tag means every waiting entry was unknown or stopped, so no slot can be
				// filled.
				if (str.equals("")) {
					return;
				}

				startWorker((DownloadTask) this.tasks.get(str));
			}

			return;
		}
	}

	/**
	 * Unbinds only if bound, then stops the service and drops all task listeners.
	 */
	public final void shutdown() {
		Intent localIntent = new Intent(this.context, DownloadService.class);
		if (this.bound) {
			this.context.getApplicationContext().unbindService(this.serviceConnection);
			this.bound = false;
		}
		this.context.getApplicationContext().stopService(localIntent);

		Iterator iterator = this.tasks.values().iterator();
		while (iterator.hasNext()) {
			((DownloadTask) iterator.next()).clearListeners();
		}
	}

	@Override
	public final void onUpdate(DownloadTask paramTask, int what, int paramInt2, Object paramObject, List paramList) {
		String str = paramTask.getTag();

		int i = -1;

		switch (what) {
		case 1:
			i = 2;
			break;
		case 2:
			i = 3;
			break;
		case 3:
			i = 7;

			synchronized (this.lock) {
				this.runningIds.remove(str);
				if (!this.waitingIds.contains(str)) {
					this.waitingIds.add(str);
				}
			}

			// For an unfinished task the temp file is replaced by an empty one, so the next run
			// restarts from zero bytes.
			if (!paramTask.isFinished()) {
				String filePath = paramTask.getDir() + paramTask.getFileName() + ".tmp";
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			paramTask.setSpeed(0.0F);
			break;
		// The task is removed from every list and map, so later saves no longer include it.
		case 4:

			synchronized (this.lock) {
				this.runningIds.remove(str);
				this.pausedIds.remove(str);
				this.workers.remove(str);
				this.tasks.remove(str);
				scheduleIdleShutdown();
			}

			paramTask.setSpeed(0.0F);

			i = 6;
			break;
		case 5:
			synchronized (this.lock) {
				// Finished tasks are put at the front of the paused list, newest first, with a
				// timestamp in extra.
				paramTask.setExtra(DownloadUtils.currentTimeString());
				i = 5;
				this.runningIds.remove(str);
				this.workers.remove(str);
				if (!this.pausedIds.contains(str)) {
					if ((this.pausedIds instanceof LinkedList)) {
						((LinkedList) this.pausedIds).addFirst(str);
					} else {
						this.pausedIds.add(str);
					}
				}

				scheduleIdleShutdown();
			}

			break;

		case 6:
			synchronized (this.lock) {
				this.runningIds.remove(str);
				if (!this.waitingIds.contains(str)) {
					this.waitingIds.add(str);
				}
				this.workers.remove(str);
			}

			paramTask.setSpeed(0.0F);

			i = 4;
			break;
		case 7:
			i = 3;
			break;
		case 8:
			i = 7;
			synchronized (this.lock) {
				this.runningIds.remove(str);
				if (!this.waitingIds.contains(str)) {
					this.waitingIds.add(str);
				}
				this.workers.remove(str);
			}
		}

		paramTask.setStatus(i);

		if ((what == 6) || (what == 3)) {
			saveWaitingTasks();
			promoteWaiting();
		} else if (what == 5) {
			saveWaitingTasks();
			savePausedTasks();
			promoteWaiting();
		} else if (what == 4) {
			saveWaitingTasks();
			savePausedTasks();
			FileUtils.deleteFile(paramTask.getDir() + paramTask.getFileName() + ".tmp");
			promoteWaiting();
		} else if (what == 8) {
			// Event 8 only persists once nothing is running and sends no listener notification.
			if (this.runningIds.isEmpty()) {
				saveWaitingTasks();
				savePausedTasks();
			}
		}

		if (what != 8) {
			paramTask.notifyListeners(i, paramInt2, paramObject, paramList);
		}
	}

	/**
	 * Copies the list first so persistence is unaffected by changes made while saving; tags
	 * without a task are dropped.
	 */
	private void saveWaitingTasks() {
		if (this.waitingIds != null) {
			List localList = (List) ((ArrayList) this.waitingIds).clone();
			ArrayList localArrayList = new ArrayList();
			Iterator localIterator = localList.iterator();
			while (localIterator.hasNext()) {
				String str = (String) localIterator.next();
				DownloadTask localDownloadTask = (DownloadTask) this.tasks.get(str);
				if (localDownloadTask != null) {
					localArrayList.add(localDownloadTask);
				}
			}
			this.persistence.saveTasks(2, localArrayList);
		}
	}

	private void savePausedTasks() {
		if (this.pausedIds != null) {
			List localList = (List) ((LinkedList) this.pausedIds).clone();
			ArrayList localArrayList = new ArrayList();
			Iterator localIterator = localList.iterator();
			while (localIterator.hasNext()) {
				String str = (String) localIterator.next();
				DownloadTask localDownloadTask = (DownloadTask) this.tasks.get(str);
				if (localDownloadTask != null) {
					localArrayList.add(localDownloadTask);
				}
			}
			this.persistence.saveTasks(1, localArrayList);
		}
	}

	/**
	 * Stops the service 30 seconds after both lists empty; IdleShutdownTask checks again when it
	 * runs.
	 */
	private void scheduleIdleShutdown() {
		if ((this.waitingIds.isEmpty()) && (this.runningIds.isEmpty())) {
			this.mainHandler.removeCallbacks(this.idleShutdownTask);
			this.mainHandler.postDelayed(this.idleShutdownTask, 30000L);
		}
	}

}

/*
 * Queues, starts and tracks download tasks by tag, with the number running at once capped by a
 * limit read from the config. On first use addTask starts and binds DownloadService; until
 * ManagerServiceConnection sets binder, tasks collect in waitingIds, and onServiceConnected then
 * calls promoteWaiting to start them. Each DownloadController is built with this manager as its
 * DownloadListener, and onUpdate moves the tag between the waiting, running and paused lists,
 * saves those lists through TaskStorage and promotes more waiting work. Once both waiting and
 * running lists are empty, IdleShutdownTask is posted to unbind and stop the service 30 seconds
 * later.
 */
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

public final class DownloadManagerImpl implements DownloadListener {
	private Context context;
	private DownloadConfig config;

	/**
	 * Null until ManagerServiceConnection connects and again after a disconnect; while null,
	 * addTask and promoteWaiting start nothing and pauseTask stops no job.
	 */
	DownloadBinder binder;
	/**
	 * Tags of queued tasks in arrival order; package-visible so IdleShutdownTask can test it, and
	 * saveWaitingTasks casts it to ArrayList to clone it.
	 */
	List waitingIds = new ArrayList();
	List runningIds = new ArrayList();
	/**
	 * Tags that reported callback 5, newest first through addFirst; savePausedTasks casts it to
	 * LinkedList to clone it.
	 */
	private List pausedIds = new LinkedList();
	/**
	 * Tag to DownloadTask; the first object registered under a tag is kept, and the entry is
	 * removed only on callback 4.
	 */
	private Map tasks = new ConcurrentHashMap();
	/**
	 * Tag to DownloadJob, so startWorker reuses a job instead of building another; an entry is
	 * removed on callbacks 4, 5, 6 and 8 but kept on 3.
	 */
	private Map workers = new ConcurrentHashMap();
	private List taskNames = new ArrayList();
	private Object lock = new Object();
	boolean bound = false;
	/**
	 * Upper bound on runningIds; with 0, addTask never starts a task directly and promoteWaiting
	 * never promotes.
	 */
	private int maxConcurrent = 0;
	private TaskStorage persistence;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ServiceConnection serviceConnection = new ManagerServiceConnection(this);
	private Runnable idleShutdownTask = new IdleShutdownTask(this);

	/**
	 * The running limit is taken from config.getRetryCount().
	 */
	public DownloadManagerImpl(Context context, DownloadConfig config) {
		this.context = context;
		this.config = config;
		this.maxConcurrent = config.getRetryCount();
		this.persistence = new TaskPersistence(context);
	}

	/**
	 * Ignores null, cancels any pending idle shutdown, then queues or starts the task. Before the
	 * service is bound it only queues and binds; once bound it ignores running or paused tags,
	 * retries queued ones through promoteWaiting, starts new ones while a slot is free and
	 * otherwise queues them.
	 */
	public final void addTask(DownloadTask task) {
		if (task != null) {
			this.taskNames.add(task.getFileName());

			String tag = task.getTag();

			// A second object with a known tag does not replace the stored one, though the rest of
			// this method still acts on the argument.
			if (!this.tasks.containsKey(tag)) {
				this.tasks.put(tag, task);
			}

			this.mainHandler.removeCallbacks(this.idleShutdownTask);

			if (!this.bound) {
				synchronized (this.lock) {
					if (this.waitingIds.contains(tag)) {
						// A tag already queued is reset to status 1 only if it sits at 7 or 4,
						// statuses promoteWaiting would skip.
						if ((task.getStatus() == 7) || (task.getStatus() == 4)) {
							task.setStatus(1);
							task.notifyListeners(1, -1, null, null);
						}
					} else {
						this.waitingIds.add(tag);
						task.setStatus(1);
						task.notifyListeners(1, -1, null, null);
					}
				}

				// The queued tag is started later, when onServiceConnected calls promoteWaiting.
				Intent intent = new Intent(this.context.getApplicationContext(), DownloadService.class);

				this.context.getApplicationContext().startService(intent);
				this.context.getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);

				return;
			}

			if (this.binder != null) {
				if (this.runningIds.contains(tag)) {
					return;
				}

				// Clearing status 7 or 4 lets promoteWaiting pick the queued tag if a slot is
				// free; unlike the unbound branch, listeners are not notified here.
				if (this.waitingIds.contains(tag)) {
					if ((task.getStatus() == 7) || (task.getStatus() == 4)) {
						task.setStatus(1);
					}

					promoteWaiting();

					return;
				}

				if (this.pausedIds.contains(tag)) {
					return;
				}

				// With a limit of 3 and 2 running, this tag takes the last slot; a further new tag
				// would fall through to the queue below.
				if (this.runningIds.size() < this.maxConcurrent) {
					synchronized (this.lock) {
						if (!this.runningIds.contains(tag)) {
							this.runningIds.add(tag);
						}
					}

					startWorker(task);
					return;
				}

				synchronized (this.lock) {
					if (!this.waitingIds.contains(tag)) {
						this.waitingIds.add(tag);
						task.setStatus(1);
						task.notifyListeners(1, -1, null, null);
					}

					return;
				}
			}
		}
	}

	/**
	 * Sets status 7. A waiting tag stays in waitingIds, where promoteWaiting skips it, and the
	 * queue is saved; a running tag has its job stopped, but this method does not remove it from
	 * runningIds.
	 */
	public final void pauseTask(DownloadTask task) {
		if (task != null) {
			String tag = task.getTag();
			synchronized (this.lock) {
				if (this.waitingIds.contains(tag)) {
					task.setStatus(7);
					task.notifyListeners(7, -1, null, null);
					saveWaitingTasks();
				}

				if (this.runningIds.contains(tag)) {
					task.setStatus(7);

					DownloadJob job = (DownloadJob) this.workers.get(tag);

					if ((job != null) && (this.binder != null)) {
						DownloadBinder.stopJob(job);
					}
					return;
				}
			}
		}
	}

	/**
	 * Reuses the cached job for the tag; only when none exists and the priority is 1 does it build
	 * a DownloadController, filling an empty directory from the config, and cache it before
	 * handing it to DownloadBinder.startJob.
	 */
	private void startWorker(DownloadTask task) {
		DownloadJob job = null;

		String tag = task.getTag();

		if (this.workers.containsKey(tag)) {
			job = (DownloadJob) this.workers.get(tag);
		}

		if ((job == null) && (task.getPriority() == 1)) {
			if ((this.config != null) && (TextUtils.isEmpty(task.getDir()))) {
				task.setDir(this.config.getDir());
			}

			job = new DownloadController(this.context, task, this);

			this.workers.put(tag, job);
		}

		DownloadBinder.startJob(job);
	}

	/**
	 * Fills free slots from waitingIds in queue order, skipping tags with no registered task or
	 * with status 7 or 4. With a limit of 3 and 1 running, at most two tags move to runningIds,
	 * one scan per slot, each started after leaving the lock.
	 */
	final void promoteWaiting() {
		if (this.binder != null) {
			int freeSlots = this.maxConcurrent - this.runningIds.size();

			for (int j = 0; (j < freeSlots) && (!this.waitingIds.isEmpty()) && (this.runningIds.size() < this.maxConcurrent); j++) {
				String tag = "";
				synchronized (this.lock) {
					// Move the first waiting task that is neither paused nor failed to the running list
					Iterator iterator = this.waitingIds.iterator();
					while (iterator.hasNext()) {
						String id = (String) iterator.next();

						DownloadTask task = (DownloadTask) this.tasks.get(id);

						if (task == null) {
							continue;
						}

						if ((task.getStatus() == 7) || (task.getStatus() == 4)) {
							continue;
						}

						if (!this.runningIds.contains(id)) {
							this.runningIds.add(id);
						}

						this.waitingIds.remove(id);
						tag = id;
						break;
					}
				}

				// No eligible tag was found, and the next scan would find none either.
				if (tag.equals("")) {
					return;
				}

				startWorker((DownloadTask) this.tasks.get(tag));
			}

			return;
		}
	}

	/**
	 * Unbinds only if bound, then asks the service to stop and clears listeners on every
	 * registered task; the lists and maps keep their contents.
	 */
	public final void shutdown() {
		Intent intent = new Intent(this.context, DownloadService.class);
		if (this.bound) {
			this.context.getApplicationContext().unbindService(this.serviceConnection);
			this.bound = false;
		}
		this.context.getApplicationContext().stopService(intent);

		Iterator iterator = this.tasks.values().iterator();
		while (iterator.hasNext()) {
			((DownloadTask) iterator.next()).clearListeners();
		}
	}

	/**
	 * Maps a job callback code to a task status: 1 to 2, 2 and 7 to 3, 3 and 8 to 7, 4 to 6, 5 to
	 * 5, 6 to 4; any other code gives -1 and touches no list.
	 */
	@Override
	public final void onUpdate(DownloadTask task, int what, int errorCode, Object data, List downloadItems) {
		String tag = task.getTag();

		int status = -1;

		switch (what) {
		case 1:
			status = 2;
			break;
		case 2:
			status = 3;
			break;
		// Code 3 moves the tag from running back to the waiting queue and keeps its cached job.
		case 3:
			status = 7;

			synchronized (this.lock) {
				this.runningIds.remove(tag);
				if (!this.waitingIds.contains(tag)) {
					this.waitingIds.add(tag);
				}
			}

			// For an unfinished task an existing .tmp file at dir plus file name is replaced by an
			// empty one, discarding its partial data.
			if (!task.isFinished()) {
				String filePath = task.getDir() + task.getFileName() + ".tmp";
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

			task.setSpeed(0.0F);
			break;
		// Code 4 forgets the tag entirely: running and paused entries, job and task entry; its
		// .tmp file is deleted further down.
		case 4:

			synchronized (this.lock) {
				this.runningIds.remove(tag);
				this.pausedIds.remove(tag);
				this.workers.remove(tag);
				this.tasks.remove(tag);
				scheduleIdleShutdown();
			}

			task.setSpeed(0.0F);

			status = 6;
			break;
		// Code 5 stamps the task's extra with the current time, which TaskPersistence writes as
		// finishDateStr, and puts the tag at the front of pausedIds.
		case 5:
			synchronized (this.lock) {
				task.setExtra(DownloadUtils.currentTimeString());
				status = 5;
				this.runningIds.remove(tag);
				this.workers.remove(tag);
				if (!this.pausedIds.contains(tag)) {
					if ((this.pausedIds instanceof LinkedList)) {
						((LinkedList) this.pausedIds).addFirst(tag);
					} else {
						this.pausedIds.add(tag);
					}
				}

				scheduleIdleShutdown();
			}

			break;

		// Code 6 drops the job and requeues the tag with status 4, which promoteWaiting skips
		// until addTask resets it.
		case 6:
			synchronized (this.lock) {
				this.runningIds.remove(tag);
				if (!this.waitingIds.contains(tag)) {
					this.waitingIds.add(tag);
				}
				this.workers.remove(tag);
			}

			task.setSpeed(0.0F);

			status = 4;
			break;
		case 7:
			status = 3;
			break;
		// Code 8 requeues like code 6 but leaves status 7.
		case 8:
			status = 7;
			synchronized (this.lock) {
				this.runningIds.remove(tag);
				if (!this.waitingIds.contains(tag)) {
					this.waitingIds.add(tag);
				}
				this.workers.remove(tag);
			}
		}

		task.setStatus(status);

		// Lists are saved before promoting, so the files hold the state this callback produced.
		// Code 8 saves only once nothing is running and never promotes; codes 1, 2 and 7 neither
		// save nor promote.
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
			FileUtils.deleteFile(task.getDir() + task.getFileName() + ".tmp");
			promoteWaiting();
		} else if (what == 8) {
			if (this.runningIds.isEmpty()) {
				saveWaitingTasks();
				savePausedTasks();
			}
		}

		// Code 8 is the only code not passed on to the task's listeners.
		if (what != 8) {
			task.notifyListeners(status, errorCode, data, downloadItems);
		}
	}

	/**
	 * Saves the registered tasks for a copy of waitingIds as kind 2, which TaskPersistence writes
	 * to unfinish.txt; tags with no task are dropped, and an empty result deletes the file.
	 */
	private void saveWaitingTasks() {
		if (this.waitingIds != null) {
			List snapshot = (List) ((ArrayList) this.waitingIds).clone();
			ArrayList tasksToSave = new ArrayList();
			Iterator iterator = snapshot.iterator();
			while (iterator.hasNext()) {
				String tag = (String) iterator.next();
				DownloadTask task = (DownloadTask) this.tasks.get(tag);
				if (task != null) {
					tasksToSave.add(task);
				}
			}
			this.persistence.saveTasks(2, tasksToSave);
		}
	}

	/**
	 * Same as saveWaitingTasks for pausedIds, saved as kind 1 to finish.txt.
	 */
	private void savePausedTasks() {
		if (this.pausedIds != null) {
			List snapshot = (List) ((LinkedList) this.pausedIds).clone();
			ArrayList tasksToSave = new ArrayList();
			Iterator iterator = snapshot.iterator();
			while (iterator.hasNext()) {
				String tag = (String) iterator.next();
				DownloadTask task = (DownloadTask) this.tasks.get(tag);
				if (task != null) {
					tasksToSave.add(task);
				}
			}
			this.persistence.saveTasks(1, tasksToSave);
		}
	}

	/**
	 * Called on codes 4 and 5; removing before posting leaves one pending shutdown, so the
	 * 30-second delay restarts from the latest call.
	 */
	private void scheduleIdleShutdown() {
		if ((this.waitingIds.isEmpty()) && (this.runningIds.isEmpty())) {
			this.mainHandler.removeCallbacks(this.idleShutdownTask);
			this.mainHandler.postDelayed(this.idleShutdownTask, 30000L);
		}
	}

}

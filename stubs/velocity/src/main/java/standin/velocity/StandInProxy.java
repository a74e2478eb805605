// Stand-in for the Velocity proxy (not served by any registry): a plain host that builds a plug-in
// with Guice, fires its events in PostOrder, runs its scheduled tasks on a clock of its own and
// connects players in the proxy's order. It opens no socket and talks to no backend server.
package standin.velocity;

import com.google.inject.Guice;
import com.velocitypowered.api.event.Continuation;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.PostOrder;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.ConnectionHandshakeEvent;
import com.velocitypowered.api.event.player.PlayerChooseInitialServerEvent;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;
import com.velocitypowered.api.scheduler.ScheduledTask;
import com.velocitypowered.api.scheduler.Scheduler;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StandInProxy implements ProxyServer, EventManager, Scheduler {

    private record Handler(Object listener, Method method, PostOrder order) {}

    private record Task(long dueMillis, long number, Runnable runnable) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, RegisteredServer> servers = new ConcurrentHashMap<>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<>(
        Comparator.comparingLong(Task::dueMillis).thenComparingLong(Task::number));
    private long clockMillis;
    private long taskCount;

    /** Builds the plug-in with Guice and registers it as a listener; fire ProxyInitializeEvent next. */
    public <T> T loadPlugin(Class<T> pluginClass, Path dataDirectory) {
        T plugin = Guice.createInjector(binder -> {
            binder.bind(ProxyServer.class).toInstance(this);
            binder.bind(Logger.class).toInstance(LoggerFactory.getLogger(pluginClass));
            binder.bind(Path.class).annotatedWith(DataDirectory.class).toInstance(dataDirectory);
        }).getInstance(pluginClass);
        register(plugin, plugin);
        return plugin;
    }

    public void registerServer(String name) {
        ServerInfo info = new ServerInfo(name);
        servers.put(name, () -> info);
    }

    @Override
    public Optional<RegisteredServer> getServer(String name) {
        return Optional.ofNullable(servers.get(name));
    }

    @Override
    public EventManager getEventManager() {
        return this;
    }

    @Override
    public Scheduler getScheduler() {
        return this;
    }

    @Override
    public void register(Object plugin, Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null) {
                handlers.add(new Handler(listener, method, subscribe.order()));
            }
        }
    }

    /** Calls the event's subscribers in PostOrder; one taking a Continuation is waited for. */
    public <E> E fire(E event) {
        List<Handler> matching = handlers.stream()
            .filter(handler -> handler.method().getParameterTypes()[0].isInstance(event))
            .sorted(Comparator.comparing(Handler::order))
            .toList();
        for (Handler handler : matching) {
            try {
                if (handler.method().getParameterCount() == 2) {
                    CompletableFuture<Void> resumed = new CompletableFuture<>();
                    handler.method().invoke(handler.listener(), event, (Continuation) () -> resumed.complete(null));
                    resumed.join();
                } else {
                    handler.method().invoke(handler.listener(), event);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Event handler failed: " + handler.method(), e);
            }
        }
        return event;
    }

    @Override
    public TaskBuilder buildTask(Object plugin, Runnable task) {
        return new TaskBuilder() {
            private long delayMillis;

            @Override
            public TaskBuilder delay(long time, TimeUnit unit) {
                delayMillis = unit.toMillis(time);
                return this;
            }

            @Override
            public ScheduledTask schedule() {
                synchronized (tasks) {
                    tasks.add(new Task(clockMillis + delayMillis, taskCount++, task));
                }
                return new ScheduledTask() {};
            }
        };
    }

    /**
     * Runs every scheduled task in the order they fall due, those scheduled meanwhile included,
     * moving the clock on to each instead of waiting out the delays.
     */
    public void runTasks() {
        while (true) {
            Task task;
            synchronized (tasks) {
                task = tasks.poll();
                if (task == null) {
                    return;
                }
                clockMillis = task.dueMillis();
            }
            task.runnable().run();
        }
    }

    /** A player connecting: the handshake, then the login. */
    public StandInPlayer connect(String username, InetSocketAddress remoteAddress, String rawVirtualHost) {
        fire(new ConnectionHandshakeEvent(new StandInConnection(remoteAddress, rawVirtualHost)));
        return login(username, remoteAddress, rawVirtualHost);
    }

    /** The login: the initial server is chosen, and a player still connected is put on it. */
    public StandInPlayer login(String username, InetSocketAddress remoteAddress, String rawVirtualHost) {
        StandInPlayer player = new StandInPlayer(this, username, remoteAddress, rawVirtualHost);
        PlayerChooseInitialServerEvent event = fire(new PlayerChooseInitialServerEvent(player, null));
        if (player.isActive()) {
            event.getInitialServer().ifPresent(player::moveTo);
        }
        return player;
    }
}

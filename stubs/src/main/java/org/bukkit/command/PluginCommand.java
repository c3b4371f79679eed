// Stand-in of the Bukkit API (Spigot 1.8.8): a plain replacement, only the members the plug-in and the stand-in server call.
package org.bukkit.command;

/** A command declared in a plugin.yml; its executor runs it. */
public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}

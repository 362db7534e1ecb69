/*
 * Builds and sends chat messages and area titles. sendAreaTitle looks up the area's title effect,
 * falling back to the "default" effect. It puts the area name in place of {name} in the area's
 * message and subtitle, turns & codes into § codes, colours each line with the effect's hex
 * colours, and converts the effect's tick timings into durations. The chat helpers add a fixed
 * coloured prefix for each kind of message.
 */
package com.caltevan.managers;

import com.caltevan.BSTitle;
import com.caltevan.models.Area;
import com.caltevan.models.TitleEffect;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.title.Title;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageManager {
    
    private final BSTitle plugin;
    private final ConfigManager configManager;
    
    public MessageManager(BSTitle plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
    }
    
    // 发送区域标题
    public void sendAreaTitle(Player player, Area area) {
        // 获取效果配置
        TitleEffect effect = plugin.getTitleEffectManager().getEffect(area.getEffect());
        // An effect name that is unknown to the title effect manager falls back to the one named
        // "default".
        if (effect == null) {
            effect = plugin.getTitleEffectManager().getEffect("default");
        }
        
        // 构建消息内容
        String mainMessage = area.getMessage();
        
        // 替换变量
        mainMessage = mainMessage.replace("{name}", area.getName());
        // Every '&' becomes '§', so "&e" becomes the legacy yellow code; a literal ampersand is
        // converted too.
        mainMessage = mainMessage.replace("&", "§");
        
        // 构建副标题
        String subtitleMsg = "";
        // The area's own subtitle wins over the effect's subtitle; if neither is set, the subtitle
        // stays empty.
        if (area.getSubtitle() != null && !area.getSubtitle().isEmpty()) {
            subtitleMsg = area.getSubtitle();
            subtitleMsg = subtitleMsg.replace("{name}", area.getName());
            subtitleMsg = subtitleMsg.replace("&", "§");
        } else if (effect.getSubtitleText() != null && !effect.getSubtitleText().isEmpty()) {
            subtitleMsg = effect.getSubtitleText();
            subtitleMsg = subtitleMsg.replace("{name}", area.getName());
            subtitleMsg = subtitleMsg.replace("&", "§");
        }
        
        // 创建标题组件
        Component titleComponent = Component.text(mainMessage)
            .color(TextColor.fromHexString(effect.getTitleColor()));
        
        // With no subtitle text, an empty component is sent, so only the main line is shown.
        Component subtitleComponent = subtitleMsg.isEmpty() ? 
            Component.empty() :
            Component.text(subtitleMsg)
                .color(TextColor.fromHexString(effect.getSubtitleColor()));
        
        // 创建Times对象并设置fadeIn, stay, fadeOut
        Title.Times times = Title.Times.times(
            Duration.ofMillis(effect.getFadeIn() * 50L), // 转换为毫秒
            Duration.ofMillis(effect.getStay() * 50L),
            Duration.ofMillis(effect.getFadeOut() * 50L)
        );
        
        // Effect timings are in ticks, so a fade-in of 10, stay of 70 and fade-out of 20 become
        // 500 ms, 3500 ms and 1000 ms.
        Title titleObj = Title.title(titleComponent, subtitleComponent, times);
        
        // 发送标题
        player.showTitle(titleObj);
    }
    
    // 发送消息
    public void sendMessage(CommandSender sender, String message) {
        // The prefix is a fixed string here, not the configurable prefix from ConfigManager; the
        // error and success helpers differ only in colour.
        sender.sendMessage("§8[§6BSTitle§8] §7" + message);
    }
    
    public void sendErrorMessage(CommandSender sender, String message) {
        sender.sendMessage("§8[§cBSTitle§8] §c" + message);
    }
    
    public void sendSuccessMessage(CommandSender sender, String message) {
        sender.sendMessage("§8[§aBSTitle§8] §a" + message);
    }
    
    // 发送帮助信息
    public void sendHelpMessage(CommandSender sender) {
        // The help text is fixed English and does not come from the loaded language file.
        List<String> help = Arrays.asList(
            "§6=== §eBSTitle Help §6===",
            "§e/bst tool §7- Get selection tool",
            "§e/bst pos1 §7- Set position 1",
            "§e/bst pos2 §7- Set position 2",
            "§e/bst create <name> [message] §7- Create area",
            "§e/bst remove <name> §7- Remove area",
            "§e/bst list §7- List all areas",
            "§e/bst info <name> §7- View area info",
            "§e/bst setsubtitle <name> <content> §7- Set area subtitle",
            "§e/bst seteffect <name> <effect> §7- Set title effect",
            "§e/bst language <lang> §7- Change language",
            "§e/bst reload §7- Reload config",
            "§e/bst help §7- Show this help"
        );
        
        // Each help line goes out as its own message, with no prefix.
        for (String line : help) {
            sender.sendMessage(line);
        }
    }
}

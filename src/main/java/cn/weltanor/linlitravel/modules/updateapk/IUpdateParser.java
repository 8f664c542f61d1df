package cn.weltanor.linlitravel.modules.updateapk;

/**
 * Turns the server's answer to an update check into an UpdateInfo.
 */
public interface IUpdateParser {
    UpdateInfo parse(String json) throws Exception;
}

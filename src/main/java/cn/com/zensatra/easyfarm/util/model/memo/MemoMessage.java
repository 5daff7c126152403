/*
 * Pairs the command strings with an array of MemoItem entries.
 */
package cn.com.zensatra.easyfarm.util.model.memo;

public class MemoMessage {
    public String requestCommand;
    public String responseCommand;
    public MemoItem[] items;
}

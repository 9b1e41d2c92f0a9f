package com.selnetec.mychat.bean;

/**
 * One chat row. state is the row state read by AdapterUtil.getChatAdapter (0/3 answer shown,
 * 1 loading, 2 typing out, 4 hidden trailing row); str is the part typed out so far; time and
 * code identify a history entry on the server.
 */
public class MagData {
    public String question;
    public String answer;
    public int state;
    /**
     * Starts empty, so typing out begins from the first character.
     */
    public String str = "";
    public String time = "";
    public String code = "";

    /**
     * Two-argument rows start in state 0, so the answer is shown whole with no typing.
     */
    public MagData(String question, String answer) {
        this(question, answer, 0);
    }

    public MagData(String question, String answer, int state) {
        this.question = question;
        this.answer = answer;
        this.state = state;
    }
}

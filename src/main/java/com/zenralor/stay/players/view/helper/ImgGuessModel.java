/*
 * Carries one image-guess record as five public String fields, filled together by the constructor
 * and also exposed through getters and setters; toString quotes every field for logging.
 */
package com.zenralor.stay.players.view.helper;

public class ImgGuessModel {
    public String id;
    public String imageQuestion;
    public String stringQuestion;
    public String answer1;
    public String answer2;

    /**
     * Stores each argument as given with no checks, so null or empty values pass straight through.
     */
    public ImgGuessModel(String id, String imageQuestion, String stringQuestion, String answer1, String answer2) {
        this.id = id;
        this.imageQuestion = imageQuestion;
        this.stringQuestion = stringQuestion;
        this.answer1 = answer1;
        this.answer2 = answer2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageQuestion() {
        return imageQuestion;
    }

    public void setImageQuestion(String imageQuestion) {
        this.imageQuestion = imageQuestion;
    }

    public String getStringQuestion() {
        return stringQuestion;
    }

    public void setStringQuestion(String stringQuestion) {
        this.stringQuestion = stringQuestion;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, e.g. id='null'.
        return "ImgGuessModel{" +
                "id='" + id + '\'' +
                ", imageQuestion='" + imageQuestion + '\'' +
                ", stringQuestion='" + stringQuestion + '\'' +
                ", answer1='" + answer1 + '\'' +
                ", answer2='" + answer2 + '\'' +
                '}';
    }
}

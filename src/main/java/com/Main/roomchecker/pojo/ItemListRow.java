/*
 * Holds one inspectable item row: item, category and condition text, integer scores and several
 * state flags. The three constructors fill progressively more fields, and the fullest one parses
 * every numeric value from text. The two flags for the score entry window and local score changes
 * are never set by a constructor, so they start false until their setters run.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemListRow {

    private String item;
    private String catagory;
    private String condition;
    private boolean isItemScoreEnterWindowWillOpen;
    private int score;
    private int scoreChange;
    private int maximumScore;
    private int useForScoring;
    private boolean isScoreChanged;
    private boolean islocalyScoreChanged;
    private boolean isSubmitted;

    /**
     * Lists every field by name, for logging or debugging.
     */
    @Override
    public String toString() {
        return "ItemListRow{" +
                "item='" + item + '\'' +
                ", catagory='" + catagory + '\'' +
                ", condition='" + condition + '\'' +
                ", isItemScoreEnterWindowWillOpen=" + isItemScoreEnterWindowWillOpen +
                ", score=" + score +
                ", scoreChange=" + scoreChange +
                ", maximumScore=" + maximumScore +
                ", useForScoring=" + useForScoring +
                ", isScoreChanged=" + isScoreChanged +
                ", islocalyScoreChanged=" + islocalyScoreChanged +
                ", isSubmitted=" + isSubmitted +
                '}';
    }

    public boolean isSubmitted() {
		return isSubmitted;
	}

	public void setIsSubmitted(boolean isSubmitted) {
		this.isSubmitted = isSubmitted;
	}

	public boolean islocalyScoreChanged() {
		return islocalyScoreChanged;
	}

	public void setIslocalyScoreChanged(boolean islocalyScoreChanged) {
		this.islocalyScoreChanged = islocalyScoreChanged;
	}

	public boolean isItemScoreEnterWindowWillOpen() {
		return isItemScoreEnterWindowWillOpen;
	}

	public void setIsItemScoreEnterWindowWillOpen(
			boolean isItemScoreEnterWindowWillOpen) {
		this.isItemScoreEnterWindowWillOpen = isItemScoreEnterWindowWillOpen;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public ItemListRow(String item, String catagory, String condition) {
		super();
		this.item = item;
		this.catagory = catagory;
		this.condition = condition;
	}

	/**
	 * Integer.parseInt throws NumberFormatException when score is null or not a whole number, so
	 * the row is never built.
	 */
	public ItemListRow(String item, String catagory, String condition, String score) {
		super();
		this.item = item;
		this.catagory = catagory;
		this.condition = condition;
		this.score = Integer.parseInt(score);
	}

	/**
	 * Example: ("Bed","Linen","Good","4","1","5","1",null) gives score 4, scoreChange 1,
	 * isScoreChanged true, maximumScore 5, useForScoring 1 and isSubmitted false. score,
	 * maximumScore and useForScoring must parse as integers; only scoreChange and isSubmitted may
	 * be null.
	 */
	public ItemListRow(String item, String catagory, String condition, String score, String scoreChange, String maximumScore, String useForScoring, String isSubmitted) {

		this.item = item;
		this.catagory = catagory;
		this.condition = condition;
		this.score = Integer.parseInt(score);
		// A null scoreChange counts as 0, so isScoreChanged becomes false.
		this.scoreChange = (scoreChange != null)? Integer.parseInt(scoreChange) : 0;
		int submitted = (isSubmitted != null)? Integer.parseInt(isSubmitted) : 0;

		this.maximumScore = Integer.parseInt(maximumScore);
		this.useForScoring = Integer.parseInt(useForScoring);
		// Only the exact value 1 marks the score as changed; for example, "2" leaves
		// isScoreChanged false.
		this.isScoreChanged = (this.scoreChange == 1) ? true : false;
		// A submitted value of 1 sets isSubmitted; null and any other number leave it false.
		this.isSubmitted = (submitted == 1) ? true : false;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getCatagory() {
		return catagory;
	}

	public void setCatagory(String catagory) {
		this.catagory = catagory;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getScoreChange() {
		return scoreChange;
	}

	public void setScoreChange(int scoreChange) {
		this.scoreChange = scoreChange;
	}

	public boolean isScoreChanged() {
		return isScoreChanged;
	}

	public void setIsScoreChanged(boolean isScoreChanged) {
		this.isScoreChanged = isScoreChanged;
	}

	public int getMaximumScore() {
		return maximumScore;
	}

	public void setMaximumScore(int maximumScore) {
		this.maximumScore = maximumScore;
	}

	public int getUseForScoring() {
		return useForScoring;
	}

	public void setUseForScoring(int useForScoring) {
		this.useForScoring = useForScoring;
	}

	
}

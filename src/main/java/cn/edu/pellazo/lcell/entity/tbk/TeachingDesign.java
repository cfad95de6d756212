package cn.edu.pellazo.lcell.entity.tbk;

import java.util.List;

/**
 * The teaching design (教学设计) of a learning cell: its sections in order.
 */
public class TeachingDesign {
    private List<TeachingDesignSection> sections;

    public List<TeachingDesignSection> getSections() {
        return sections;
    }

    /**
     * One section of a teaching design: its name and its steps in order.
     */
    public static class TeachingDesignSection {
        private String name;
        private List<SectionStep> steps;

        public String getName() {
            return name;
        }

        public List<SectionStep> getSteps() {
            return steps;
        }
    }
}
